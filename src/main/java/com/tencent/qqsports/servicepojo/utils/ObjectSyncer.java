/*
 * Copies state by reflection from a source object into an existing destination of exactly the same
 * class, and reports whether anything differed. syncObject checks the pair first. syncInternal and
 * doSyncObj then walk the source class's declared fields, and needSync filters them by modifiers,
 * IgnoreSync, the transient option and the exclusion lists. Each remaining field goes to a handler
 * chosen by its declared type: primitives and listed immutable types are assigned, and nested
 * objects of the same class are merged in place recursively. Collections, maps and arrays are
 * compared element by element and, on the first difference, replaced by the source's own
 * reference. Exclusion settings stay on the instance across calls.
 */
package com.tencent.qqsports.servicepojo.utils;

import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Sync object properties from a source object into a destination object of the same class.
 * For simple immutable type fields we use 'set' to update; other objects are synced recursively,
 * and changed Collections, Maps and arrays are replaced as a whole.
 */
public class ObjectSyncer {
    private static final String TAG = "ObjectSyncer";
    private static final boolean LOG_ENABLED = false;

    /**
     * Values of these exact classes are compared with equals and assigned instead of being walked
     * field by field. Any type not listed here goes through the mutable-object path.
     */
    private static final Set<Class<?>> IMMUTABLE_MAP = initImmutableMap();

    private static final String EVENT_SAME = "[ same ]";
    private static final String EVENT_IGNORE = "[ignore]";
    private static final String EVENT_SKIP = "[ skip ]";
    private static final String EVENT_SYNCED = "[*SYNC*]";

    /**
     * Set by ignoreFields; a field is skipped when it equals one of these, meaning the same
     * declaring class, name and type.
     */
    private Field[] excludeFields;
    /**
     * Set by ignoreClasses and matched against a field's declared type by exact equality, so
     * subtypes of an excluded class are still synced.
     */
    private Class<?>[] excludeClasses;
    /**
     * When true, needSync skips transient fields; it is false until ignoreTransient is called.
     */
    private boolean ignoreTransient;

    /**
     * indicate dest object fields will ignore sync action
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface IgnoreSync {
    }

    /**
     * field will not be replaced in case new value is an empty string
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface IgnoreSyncEmptyValue {
    }

    /**
     * allowed set null value into dest field if source value is null
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface SyncNullValue {
    }

    private static Set<Class<?>> initImmutableMap() {
        Set<Class<?>> set = new HashSet<Class<?>>();
        set.add(String.class);
        set.add(Integer.class);
        set.add(Long.class);
        set.add(Boolean.class);
        set.add(Float.class);
        set.add(Double.class);
        set.add(Character.class);
        set.add(Byte.class);
        set.add(Short.class);
        set.add(Class.class);
        return Collections.unmodifiableSet(set);
    }

    /**
     * Returns false without touching to when either side is null, both are the same reference, or
     * their runtime classes differ (a subclass instance is rejected too). Otherwise it returns
     * whether any synced field differed, writing the changes into to as a side effect.
     */
    @SuppressWarnings("rawtypes")
    public boolean syncObject(Object from, Object to) {
        Loger.v(TAG, "---------------SYNC BEGIN--------------------");
        boolean changed = false;
        if (from == null) {
            Loger.e(TAG, "From object is null!");
        } else if (to == null) {
            Loger.e(TAG, "To object is null!");
        } else if (from == to) {
            Loger.d(TAG, "Same reference, no need to sync!");
        } else if (isSyncable(from, to)) {
            changed = syncInternal(from, to, 0);
        } else {
            Loger.e(TAG, "Unhandled case!");
        }
        return changed;
    }

    /**
     * do NOT process those fileds when syncing
     *
     * @param excludeFields wanted to ignore fileds
     * @return this ObjectSyncer instance
     */
    public ObjectSyncer ignoreFields(Field... excludeFields) {
        // Replaces any earlier list instead of adding to it; calling with no arguments clears the
        // exclusion, because needSync skips an empty array.
        this.excludeFields = excludeFields;
        return this;
    }

    /**
     * do NOT process those fields whose type is same as the excludeClasses
     *
     * @param excludeClasses the Class which will not be synced
     * @return this ObjectSyncer instance
     */
    public ObjectSyncer ignoreClasses(Class<?>... excludeClasses) {
        // Also replaces the earlier list; calls can be chained because each setter returns this.
        this.excludeClasses = excludeClasses;
        return this;
    }

    public ObjectSyncer ignoreTransient(boolean ignoreTransient) {
        this.ignoreTransient = ignoreTransient;
        return this;
    }

    /**
     * Answers whether from and to differ, merging into to when they are ordinary objects.
     * Identical references give false, a single null gives true without writing anything, listed
     * immutable values compare with equals (Integer 3 against Integer 3 gives false), and other
     * objects go through doSyncObj. Callers use a true result to replace the containing field.
     */
    @SuppressWarnings("rawtypes")
    private boolean syncInternal(Object from, Object to, int fieldDeepth) {
        boolean changed = true;
        if (from == to) {
            changed = false;
        } else if (from == null || to == null) {
            changed = true;
        } else if (isImmutable(from.getClass())) {
            changed = !from.equals(to);
        } else {
            changed = doSyncObj(from, to, fieldDeepth);
        }
        return changed;
    }

    /**
     * 同步Object内容，逐个field:
     * 1.如果是基本类型或不可变类型，   值不一致即更新
     * 2.如果是Collection、Map或数组，  有变化即整体替换
     * 3.其他对象                      递归调用
     *
     * @param from        源Object
     * @param to          目标Object
     * @param fieldDeepth 当前字段深度
     * @return 是否有字段发生变化
     */
    @SuppressWarnings("rawtypes")
    private boolean doSyncObj(Object from, Object to, int fieldDeepth) {
        boolean changed = false;
        try {
            // Only fields declared by from's own runtime class are visited; inherited fields are
            // not synced here.
            Field[] fields = from.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (needSync(field, fieldDeepth)) {
                    boolean isAccessable = field.isAccessible();
                    Class<?> fieldType = field.getType();
                    // Access is opened temporarily so private fields can be read and written, then
                    // restored after the handler returns.
                    field.setAccessible(true);
                    // Dispatch by declared type in this order: primitive or listed immutable,
                    // Collection, Map, array, and finally any other object. Results are OR-ed, so
                    // one changed field makes the whole object count as changed. A field declared
                    // as Object that holds a String lands in syncInstance, which assigns it
                    // because its runtime class is immutable.
                    changed |= (fieldType.isPrimitive() || isImmutable(fieldType)) ? syncSimple(from, to, field, fieldDeepth) :
                            (Collection.class.isAssignableFrom(fieldType)) ? syncCollection(from, to, field, fieldDeepth) :
                                    (Map.class.isAssignableFrom(fieldType)) ? syncMap(from, to, field, fieldDeepth) :
                                            (fieldType.isArray()) ? syncArray(from, to, field, fieldDeepth) : syncInstance(from, to, field, fieldDeepth);
                    field.setAccessible(isAccessable);
                }
            }
        } catch (Exception e) {
            // Any reflection failure ends the loop early, and the flag then covers only the fields
            // handled before it.
            Loger.e(TAG, "Sync error: " + e);
        }
        return changed;
    }

    /**
     * Checks run in a fixed order: static and final fields are skipped silently, then IgnoreSync,
     * transient (only when ignoreTransient is on), exact field matches and exact type matches,
     * each of which is logged as ignored.
     */
    private boolean needSync(Field f, int fieldDeepth) {
        if (f == null) {
            return false;
        }
        if (isFieldStatic(f) || isFieldFinal(f)) {
            return false;
        }
        if (isFieldHasIgnoreAnnotation(f)) {
            logIgnore(f, fieldDeepth);
            return false;
        }
        if (ignoreTransient && isFieldTransient(f)) {
            logIgnore(f, fieldDeepth);
            return false;
        }
        if (excludeFields != null && excludeFields.length > 0) {
            for (Field excludeField : excludeFields) {
                if (excludeField.equals(f)) {
                    logIgnore(f, fieldDeepth);
                    return false;
                }
            }
        }
        if (excludeClasses != null && excludeClasses.length > 0) {
            for (Class<?> excludeClass : excludeClasses) {
                if (excludeClass.equals(f.getType())) {
                    logIgnore(f, fieldDeepth);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Assigns the source value when it differs by equals. Primitive fields arrive boxed from
     * Field.get, so for them valFrom is never null. A null source leaves the destination alone
     * unless the field carries SyncNullValue, and that null write is not reported as a change.
     */
    @SuppressWarnings("rawtypes")
    private boolean syncSimple(Object from, Object to, Field field, int fieldDeepth) throws IllegalAccessException {
        Object valFrom = field.get(from);
        Object valTo = field.get(to);
        boolean changed = false;
        if (valFrom != null) {
            if (!valFrom.equals(valTo)) {
                // An empty source string overwrites only when the field lacks
                // IgnoreSyncEmptyValue. For example, from "" and to "abc" on an annotated field
                // keeps "abc" and returns false.
                boolean doSync = !isSimpleValueEmpty(valFrom) || !isFieldIgnoreSyncEmpty(field);
                if (doSync) {
                    changed = true;
                    logSync(field, fieldDeepth);
                    field.set(to, valFrom);
                } else {
                    logSameEvent(field, fieldDeepth);
                }
            } else {
                logSameEvent(field, fieldDeepth);
            }
        } else {
            if (isFieldHasSyncNull(field)) {
                field.set(to, null);
            } else {
                logSkipEvent(field, fieldDeepth);
            }
        }

        return changed;
    }

    /**
     * Only strings count as empty; zero numbers and false are treated as real values.
     */
    private boolean isSimpleValueEmpty(Object value) {
        return (value instanceof String && TextUtils.isEmpty((String)value));
    }

    @SuppressWarnings("rawtypes")
    private boolean syncInstance(Object from, Object to, Field field, int fieldDeepth) throws IllegalAccessException {
        boolean changed = false;
        Object valFrom = field.get(from);
        Object valTo = field.get(to);
        if (valFrom != null) {
            if (valTo == null) {
                field.set(to, field.get(from));
                changed = true;
                logSync(field, fieldDeepth);
            } else if (!valFrom.equals(valTo)) {
                logSync(field, fieldDeepth);
                // A differing value of the same mutable, non-enum class is merged into the existing
                // destination instance instead of replacing it, so other holders of valTo see the
                // new state. Any other differing value is assigned by reference.
                if (valFrom.getClass() != valTo.getClass() || isImmutable(valFrom.getClass())
                        || valFrom instanceof Enum) {
                    field.set(to, valFrom);
                    changed = true;
                } else {
                    // The recursion reports whether any nested field actually differed, so values
                    // that are unequal by equals can still give false when the merge finds nothing
                    // new.
                    changed = syncInternal(valFrom, valTo, fieldDeepth + 1);
                }
            } else {
                logSameEvent(field, fieldDeepth);
            }
        } else {
            // As in syncSimple, a null source clears the destination only under SyncNullValue, and
            // that is not counted as a change.
            if (isFieldHasSyncNull(field)) {
                field.set(to, null);
            } else {
                logSkipEvent(field, fieldDeepth);
            }
        }
        return changed;
    }

    /**
     * A missing destination array or a length mismatch makes the field refer to the source array
     * itself, not a copy. With equal lengths, elements are compared through syncInternal, which
     * also merges object elements into the destination elements; primitive elements are boxed by
     * Array.get and compared with equals.
     */
    private boolean syncArray(Object from, Object to, Field field, int fieldDeepth) throws IllegalAccessException {
        Object valFrom = field.get(from);
        Object valTo = field.get(to);
        boolean changed = false;
        if ((valTo == null && valFrom != null)
                || valTo != null && valFrom != null && Array.getLength(valTo) != Array.getLength(valFrom)) {
            logSync(field, fieldDeepth);
            field.set(to, valFrom);
            changed = true;
        } else if (valTo != null && valFrom != null) {
            int size = Array.getLength(valTo);
            logEvent("[      ]", field, fieldDeepth);

            // The first differing element replaces the whole array. For example, int[]{1,2}
            // against int[]{1,3} differs at index 1, and the field then refers to the source
            // array.
            for (int i = 0; i < size; i++) {
                Object eleFrom = Array.get(valFrom, i);
                Object eleTo = Array.get(valTo, i);
                if (syncInternal(eleFrom, eleTo, fieldDeepth + 1)) {
                    field.set(to, valFrom);
                    changed = true;
                    break;
                }
            }

        } else {
            // Reached when the source array is null, whatever the destination holds. It clears the
            // field only with SyncNullValue and still reports no change.
            if (isFieldHasSyncNull(field)) {
                field.set(to, null);
            }
            changed = false;
        }
        if (!changed) {
            logSkipEvent(field, fieldDeepth);
        }
        return changed;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private boolean syncCollection(Object from, Object to, Field field, int fieldDeepth) throws IllegalAccessException {
        Collection clcFrom = (Collection) field.get(from);
        Collection clcTo = (Collection) field.get(to);
        // Starts as true so the replace branches need not set it; the equal-size branch overwrites
        // it with the loop result, and the null branch clears it.
        boolean changed = true;

        if ((clcTo == null && clcFrom != null)
                || (clcTo != null && clcFrom != null && clcTo.size() != clcFrom.size())) {
            logSync(field, fieldDeepth);
            field.set(to, clcFrom);
        } else if (clcTo != null && clcFrom != null) {
            logEvent("[      ]", field, fieldDeepth);
            boolean synced = false;
            Iterator itrTo = clcTo.iterator();
            Iterator itrFrom = clcFrom.iterator();
            while (itrTo.hasNext() && itrFrom.hasNext()) {
                Object eleTo = itrTo.next();
                Object eleFrom = itrFrom.next();
                if (!syncInternal(eleFrom, eleTo, fieldDeepth + 1)) {
                    continue;
                } else {
                    logSync(field, fieldDeepth);
                    field.set(to, clcFrom);
                    synced = true;
                    break;
                }
            }
            if (!synced && (itrTo.hasNext() || itrFrom.hasNext())) {
                logSync(field, fieldDeepth);
                field.set(to, clcFrom);
            } else {
                changed = synced;
            }
        } else {
            // Only a null source can clear the field here, and only with SyncNullValue; a null
            // source with a null destination also lands here.
            if (clcFrom == null && isFieldHasSyncNull(field)) {
                field.set(to, null);
            }
            changed = false;
        }

        if (!changed) {
            logSkipEvent(field, fieldDeepth);
        }
        return changed;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private boolean syncMap(Object from, Object to, Field field, int fieldDeepth) throws IllegalAccessException {
        Map mapFrom = (Map) field.get(from);
        Map mapTo = (Map) field.get(to);
        boolean changed = false;
        if ((mapTo == null && mapFrom != null)
                || (mapTo != null && mapFrom != null && mapTo.size() != mapFrom.size())) {
            mapTo = mapFrom;
            logSync(field, fieldDeepth);
            field.set(to, mapTo);
            changed = true;
        } else if (mapTo != null && mapFrom != null) {
            logEvent("[      ]", field, fieldDeepth);
            Set<Map.Entry> entries = mapFrom.entrySet();
            for (Map.Entry entry : entries) {
                Object key = entry.getKey();
                Object from_val = entry.getValue();

                // A null source value matches only a destination that really holds the key with
                // null; get alone cannot tell that apart from an absent key, hence containsKey.
                if (from_val == null) {
                    Object to_val = mapTo.get(key);
                    if (to_val == null && mapTo.containsKey(key)) {
                        continue;
                    } else {
                        mapTo = mapFrom;
                        logSync(field, fieldDeepth);
                        field.set(to, mapTo);
                        changed = true;
                        break;
                    }
                }

                // Non-null values are compared and merged recursively, so an object stored in the
                // destination map may already be updated before a later key triggers replacement.
                if (syncInternal(from_val, mapTo.get(key), fieldDeepth + 1)) {
                    mapTo = mapFrom;
                    logSync(field, fieldDeepth);
                    field.set(to, mapTo);
                    changed = true;
                    break;
                }

            }
        } else if (mapFrom == null && isFieldHasSyncNull(field)) {
            field.set(to, null);
        }

        if (!changed) {
            logSkipEvent(field, fieldDeepth);
        }
        return changed;
    }

    private void logSkipEvent(Field field, int fieldDeepth) {
        logEvent(EVENT_SKIP, field, fieldDeepth);
    }

    private void logSameEvent(Field field, int fieldDeepth) {
        logEvent(EVENT_SAME, field, fieldDeepth);
    }

    private void logIgnore(Field field, int fieldDeepth) {
        logEvent(EVENT_IGNORE, field, fieldDeepth);
    }

    private void logSync(Field field, int fieldDeepth) {
        logEvent(EVENT_SYNCED, field, fieldDeepth);
    }

    private void logEvent(String retMsg, Field field, int fieldDeepth) {
    }

    private boolean isSyncable(Object from, Object dest) {
        boolean syncable = from.getClass().equals(dest.getClass());
        if (!syncable) {
            Loger.e(TAG, "Arguments must be the same class!");
        }
        return syncable;
    }

    private boolean isImmutable(Class<?> clazz) {
        return IMMUTABLE_MAP.contains(clazz);
    }

    private boolean isFieldTransient(Field f) {
        return f != null && Modifier.isTransient(f.getModifiers());
    }

    private boolean isFieldStatic(Field f) {
        return f != null && Modifier.isStatic(f.getModifiers());
    }

    private boolean isFieldFinal(Field f) {
        return f != null && Modifier.isFinal(f.getModifiers());
    }

    private boolean isFieldHasIgnoreAnnotation(Field f) {
        return f != null && f.isAnnotationPresent(IgnoreSync.class);
    }

    private boolean isFieldHasSyncNull(Field f) {
        return f != null && f.isAnnotationPresent(SyncNullValue.class);
    }

    private boolean isFieldIgnoreSyncEmpty(Field f) {
        return f != null && f.isAnnotationPresent(IgnoreSyncEmptyValue.class);
    }
}
