/*
 * Tracks switch requests of four type codes in one shared task table, decides whether a new
 * request reuses a matching task or adds a new one, and moves each task through a video-info stage
 * and a player-switch stage. Callers call requestSwitch, keep the id from the returned Ret, then
 * report onVideoInfoSuccess or onVideoInfoFailed and afterwards onPlayerSwitchSuccess or
 * onPlayerSwitchFailed with that type and id. Each inner model owns one type code and works on the
 * outer tasks array through findDuplicateTask, isLatest, isLatestWithState and removeTasks.
 * Recency by timestamp decides each callback: a task with a newer same-type rival is marked done
 * and answered with code 3. A newest task that finishes or fails its switch, or fails video info
 * outside type 2, clears every task of its type.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 切换任务管理模型,按类型(0 清晰度, 1 音轨, 2 字幕, 3 自适应清晰度)管理切换任务
 */
class TVKPlayerWrapperSwitchModel implements ITVKPlayerLogged, ITVKPlayerRecycled {
    /**
     * The first id handed out is 10001, because incrementAndGet adds before returning. The counter
     * is static, so ids keep rising across every instance and across recycle. Each id is cast to
     * int to become a key in tasks.
     */
    private static AtomicInteger taskIdGenerator = new AtomicInteger(10000);
    /**
     * Static, so a logContext call on any instance changes the tag that every instance's log lines
     * use from then on.
     */
    private static String logTag = "TVKPlayer[TVKPlayerWrapper]";
    /**
     * Filled once in the constructor with keys 0, 1, 2 and 3 and not changed afterwards; every
     * entry point picks its model from here by type code.
     */
    private SparseArray<IModelInternal> models;
    /**
     * Holds every task of every type, keyed by (int) taskId. SparseArray keeps keys sorted, so
     * scanning by index visits tasks in ascending id order, which is creation order while ids
     * rise.
     */
    private SparseArray<Task> tasks;

    /**
     * Per-type behaviour behind the public entry points. Outcomes come back in Ret.resultCode
     * rather than as exceptions, and each call builds a new Ret.
     */
    private interface IModelInternal {
        Ret requestTask(TVKPlayerWrapperInfo.RequestInfo requestInfo);
        void clearTasks();
        boolean isDuplicate(Task other, TVKPlayerWrapperInfo.RequestInfo requestInfo);
        Ret onVideoInfoSuccess(long id);
        Ret onVideoInfoFailed(long id);
        Ret onPlayerSwitchSuccess(long id);
        Ret onPlayerSwitchFailed(long id);
    }

    /**
     * The keys registered here set the valid type range for every entry point: they fetch the
     * model with models.get and call it at once, so a type outside 0 to 3 gets null back and the
     * call throws NullPointerException.
     */
    TVKPlayerWrapperSwitchModel() {
        models = new SparseArray<IModelInternal>();
        models.put(0, new DefinitionModel());
        models.put(3, new SelfAdaptioinDefinitionModel());
        models.put(1, new AudioTrackMode());
        models.put(2, new SubtitleTrackModel());
        // 5 is only the starting capacity; the SparseArray grows as more tasks are put.
        tasks = new SparseArray<Task>(5);
    }

    @Override
    public void logContext(TVKPlayerLogContext context) {
        // Replaces the shared static tag; model log lines read logTag at call time, so later lines
        // use the new tag.
        logTag = TVKPlayerLogContext.commonPlayerTag(context);
    }

    @Override
    public void recycle() {
        // Drops every task of all four types but keeps the models, so the instance can take new
        // requests afterwards. The id counter is not reset, so ids issued later keep rising.
        removeTasks(0);
        removeTasks(1);
        removeTasks(2);
        removeTasks(3);

        TVKLogUtil.i(logTag, "wrapper models recycle : wrapper switch model recycled");
    }

    /**
     * Returns code 0 with a new task id, or code 1 with the id of an existing matching task that
     * is reused instead. In both cases ret.requestInfo is the object the task stores, and the
     * caller must keep ret.id for the later callbacks.
     */
    Ret requestSwitch(int type, TVKPlayerWrapperInfo.RequestInfo requestInfo) {
        IModelInternal model = models.get(type);
        return model.requestTask(requestInfo);
    }

    /**
     * The id must be one that requestSwitch returned for this same type. In models 0, 1 and 3 an
     * id with no task behind it yields code 2 with id -1, and a task that is not the newest of its
     * type yields code 3.
     */
    Ret onVideoInfoSuccess(int type, long id) {
        IModelInternal model = models.get(type);
        return model.onVideoInfoSuccess(id);
    }

    /**
     * For the newest task of types 0, 1 and 3 a video-info failure ends the whole type: the task
     * is marked done and every task of that type leaves the table.
     */
    Ret onVideoInfoFailed(int type, long id) {
        IModelInternal model = models.get(type);
        return model.onVideoInfoFailed(id);
    }

    /**
     * For the newest task the switch counts as done and every task of that type is removed, so a
     * later callback with any of those ids finds nothing.
     */
    Ret onPlayerSwitchSuccess(int type, long id) {
        IModelInternal model = models.get(type);
        return model.onPlayerSwitchSuccess(id);
    }

    /**
     * Clears the type the same way as a successful switch when the task is the newest; the caller
     * learns the outcome from which callback it made, not from the code.
     */
    Ret onPlayerSwitchFailed(int type, long id) {
        IModelInternal model = models.get(type);
        return model.onPlayerSwitchFailed(id);
    }

    /**
     * Read-only lookup that changes no state and does not check recency, so a superseded task
     * marked done but not yet cleared still answers with code 0.
     */
    Ret queryTask(long id) {
        return buildRet(id);
    }

    /**
     * Every listed type loses all its tasks whatever their state; with no arguments the loop does
     * nothing. Callbacks for a cleared id then find no task.
     */
    void clearTasks(int... type) {
        for (int i : type) {
            IModelInternal model = models.get(i);
            model.clearTasks();
        }
    }

    /**
     * Result of every entry point. Depending on the path, requestInfo is either the object a task
     * stores or a further copy made from it.
     */
    static class Ret {
        /**
         * Holds -1 when no task matched the given id.
         */
        long id;
        // 0: 成功, 1: 已存在相同任务, 2: 任务不存在, 3: 任务不是最新
        int resultCode;
        /**
         * Only buildRet sets this field; the per-model methods leave it at the int default 0.
         */
        int modelType;
        /**
         * Null when no task is found; a reused task gives back its stored request, which can
         * differ from the caller's new one in any field that isDuplicate does not compare.
         */
        TVKPlayerWrapperInfo.RequestInfo requestInfo;
    }

    /**
     * One switch request in the shared table. It stays there after reaching state 3 until a
     * clearTasks for its type removes it.
     */
    private static class Task {
        /**
         * Also the key in tasks after an int cast, so findTask and buildRet cast ids the same way.
         */
        long taskId;
        /**
         * Wall-clock millis set at creation and moved to the current time whenever a duplicate
         * request reuses the task, which makes that task the newest of its type again.
         */
        long timestamp;
        /**
         * Every helper filters on this: findDuplicateTask, isLatest and removeTasks each look only
         * at tasks of the same type code.
         */
        int modelType;
        // 1: 请求视频信息中, 2: 切换中, 3: 已完成
        int state;
        /**
         * Set from requestInfo.copy() when the task is created, not to the object the caller
         * passed.
         */
        TVKPlayerWrapperInfo.RequestInfo requestInfo;
    }

    /**
     * Collects matching keys first and removes them in a second pass, because removing inside the
     * index loop would shift later entries down and skip one of them. It locks the outer instance.
     */
    private synchronized void removeTasks(int modelType) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.valueAt(i).modelType == modelType) {
                list.add(tasks.keyAt(i));
            }
        }

        for (int i : list) {
            tasks.remove(i);
        }
    }

    /**
     * A task is latest when no other task of the same type has a strictly later timestamp; done
     * tasks still take part. Example: A at 1000 and B at 1005, both type 0, give false for A and
     * true for B; a duplicate request that reuses A moves it to 1010 and flips both answers. Equal
     * timestamps leave both latest.
     */
    private boolean isLatest(Task od) {
        for (int i = 0; i < tasks.size(); i++) {
            // Identity comparison, so the task never competes with itself.
            if (od == tasks.valueAt(i)) {
                continue;
            }

            if (od.modelType == tasks.valueAt(i).modelType &&
                    od.timestamp < tasks.valueAt(i).timestamp) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same recency test as isLatest, but first requires the given state; the request paths pass 1,
     * so a task still waiting for video info is reused only when nothing newer of its type was
     * requested after it.
     */
    private boolean isLatestWithState(Task od, int state) {
        if (od.state != state) {
            return false;
        }

        for (int i = 0; i < tasks.size(); i++) {
            if (od == tasks.valueAt(i)) {
                continue;
            }

            if (od.modelType == tasks.valueAt(i).modelType &&
                    od.timestamp < tasks.valueAt(i).timestamp) {
                return false;
            }
        }

        return true;
    }

    /**
     * Casts the id to int exactly as the keys were stored; returns null when the id was never
     * issued here or its task has been cleared.
     */
    private Task findTask(long id) {
        return tasks.get((int)id);
    }

    /**
     * Scans in ascending key order and returns the first match, so with several matching tasks the
     * one with the lowest id wins whatever its state, and done tasks can be returned too. It takes
     * no lock of its own; the definition models call it while holding their own monitor.
     */
    private Task findDuplicateTask(int modelType, TVKPlayerWrapperInfo.RequestInfo requestInfo) {
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.valueAt(i);
            if (task.modelType != modelType) {
                continue;
            }

            // The check is asked of the model for the requested type, so each type applies its own
            // idea of a duplicate.
            IModelInternal model = models.get(modelType);
            if (model.isDuplicate(task, requestInfo)) {
                return task;
            }
        }

        return null;
    }

    /**
     * Builds a snapshot for queryTask while holding the outer instance lock.
     */
    private synchronized Ret buildRet(long id) {
        Task task = tasks.get((int)id);
        // Unknown id: id and type are set to -1 and the code to 2.
        if (task == null) {
            Ret ret = new Ret();
            ret.modelType = -1;
            ret.id = -1;
            ret.resultCode = 2;
            ret.requestInfo = null;
            return ret;
        }

        // Found task: code 0, and the Ret shares the task's stored requestInfo object rather than
        // a copy.
        Ret ret = new Ret();
        ret.modelType = task.modelType;
        ret.id = task.taskId;
        ret.resultCode = 0;
        ret.requestInfo = task.requestInfo;
        return ret;
    }

    // 同类型正在切换,相同不添加,不同添加
    // 同类型没有正在切换,最后一次不添加
    private class DefinitionModel implements IModelInternal {

        /**
         * Three outcomes for the oldest matching type-0 task: if it is switching, reuse it; if it
         * is waiting for video info and is the newest of type 0, reuse it; otherwise (no match, a
         * done match, or a superseded waiting match) add a new task. Reuse returns code 1 and
         * moves the match's timestamp to now.
         */
        @Override
        public synchronized Ret requestTask(TVKPlayerWrapperInfo.RequestInfo requestInfo) {
            Task task = findDuplicateTask(0, requestInfo);

            // The switching case does not check recency, and moving the timestamp makes the reused
            // task newest. Example: A for one definition is switching at 100 and B for another is
            // waiting at 200; asking for A's definition again moves A to 300, so B's next callback
            // finds A newer and ends B with code 3.
            if (task != null && task.state == 2) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 1;
                task.timestamp = System.currentTimeMillis();
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task def : " + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : duplicate task state : switching");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task id : " + task.taskId);
                TVKLogUtil.w(logTag, "switch definition model : duplicate task action : don't add new");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // A waiting match that something newer has superseded is not reused; the request falls
            // through to a fresh task, and the old match will end with code 3 at its next
            // callback.
            if (task != null && isLatestWithState(task, 1)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 1;
                task.timestamp = System.currentTimeMillis();
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task def : " + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : duplicate task state : video info");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task id : " + task.taskId);
                TVKLogUtil.w(logTag, "switch definition model : duplicate task action : don't add new");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // Only logging differs between these branches; both go on to create the new task.
            if (task != null) {
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task def : " + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : duplicate task state : video info");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task id : " + task.taskId);
                TVKLogUtil.w(logTag, "switch definition model : duplicate task action : add new one");
            } else {
                TVKLogUtil.i(logTag, "switch definition model : **************************************");
                TVKLogUtil.i(logTag, "switch definition model : add new task , no duplicate task");
            }

            // New tasks start in state 1, waiting for video info. The Ret hands back the same
            // request object that the task stores.
            Task newTask = new Task();
            newTask.modelType = 0;
            newTask.taskId = taskIdGenerator.incrementAndGet();
            newTask.state = 1;
            newTask.requestInfo = requestInfo.copy();
            newTask.timestamp = System.currentTimeMillis();
            // Its timestamp is now, so every type-0 task with an earlier timestamp stops being
            // latest and will end with code 3 at its next callback.
            TVKPlayerWrapperSwitchModel.this.tasks.put((int) newTask.taskId, newTask);
            Ret ret = new Ret();
            ret.id = newTask.taskId;
            ret.requestInfo = newTask.requestInfo;
            ret.resultCode = 0;
            TVKLogUtil.i(logTag, "switch definition model : new task def : " + newTask.requestInfo.getRequestId());
            TVKLogUtil.i(logTag, "switch definition model : new task id : " + newTask.taskId);
            TVKLogUtil.i(logTag, "switch definition model : **************************************");
            return ret;
        }

        /**
         * Moves the newest task from state 1 to state 2 and answers code 0, meaning the caller
         * goes on to the player switch. The task stays in the table until the switch is reported.
         */
        @Override
        public synchronized Ret onVideoInfoSuccess(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : video info success : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : video info success : task not exist");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // A superseded task is marked done but stays in the table until type 0 is cleared;
            // code 3 tells the caller to drop this result.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : video info success : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : video info success : task def :" + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : video info success : task not latest");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // The state is set to switching, which the request path uses to reuse this task for a
            // matching request without checking recency.
            Ret ret = new Ret();
            ret.id = task.taskId;
            ret.requestInfo = task.requestInfo;
            ret.resultCode = 0;
            task.state = 2;
            TVKLogUtil.i(logTag, "switch definition model : **************************************");
            TVKLogUtil.i(logTag, "switch definition model : video info success : task id :" + task.taskId);
            TVKLogUtil.i(logTag, "switch definition model : video info success : task def :" + task.requestInfo.getRequestId());
            TVKLogUtil.i(logTag, "switch definition model : video info success : mark to switching");
            TVKLogUtil.i(logTag, "switch definition model : **************************************");
            return ret;
        }

        /**
         * On the newest task, a video-info failure ends type 0 entirely instead of leaving the
         * task waiting, so the caller can start over with a new request.
         */
        @Override
        public synchronized Ret onVideoInfoFailed(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.requestInfo = null;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : video info failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : video info failed : task not exist");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // A superseded task is only marked done here; type 0 is left for the newest task to
            // clear.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : video info failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : video info failed : task def :" + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : video info failed : task not latest");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.id = task.taskId;
            // The copy is taken before clearTasks removes the task, so the Ret keeps its own
            // request object once the table no longer holds the task.
            ret.requestInfo = task.requestInfo.copy();
            ret.resultCode = 0;
            task.state = 3;
            TVKLogUtil.w(logTag, "switch definition model : **************************************");
            TVKLogUtil.w(logTag, "switch definition model : video info failed : task id :" + task.taskId);
            TVKLogUtil.w(logTag, "switch definition model : video info failed : task def :" + task.requestInfo.getRequestId());
            TVKLogUtil.w(logTag, "switch definition model : video info failed : task complete");
            TVKLogUtil.w(logTag, "switch definition model : video info failed : task complete , clear tasks");
            TVKLogUtil.w(logTag, "switch definition model : **************************************");
            // This is the model's own clearTasks, which calls the outer removeTasks(0): the model
            // monitor is held, then the outer one is taken.
            clearTasks();
            return ret;
        }

        /**
         * Only the id and recency decide the outcome; the task's state is not consulted, so a
         * newest task still in state 1 is also completed here.
         */
        @Override
        public synchronized Ret onPlayerSwitchSuccess(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : player switch success : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : player switch success : task not exist");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // Code 3 and state 3 mark a switch result that arrived for a request a newer one has
            // replaced.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : player switch success : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : player switch success : task def :" + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : player switch success : task not latest");
                TVKLogUtil.w(logTag, "switch definition model : ***************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.id = task.taskId;
            ret.requestInfo = task.requestInfo.copy();
            ret.resultCode = 0;
            task.state = 3;
            TVKLogUtil.i(logTag, "switch definition model : **************************************");
            TVKLogUtil.i(logTag, "switch definition model : player switch success : task id :" + id);
            TVKLogUtil.i(logTag, "switch definition model : player switch success : task def :" + task.requestInfo.getRequestId());
            TVKLogUtil.i(logTag, "switch definition model : player switch success : task is latest");
            TVKLogUtil.i(logTag, "switch definition model : player switch success : task complete");
            TVKLogUtil.i(logTag, "switch definition model : player switch success : task complete , clear tasks");
            TVKLogUtil.i(logTag, "switch definition model : ***************************************");
            // Clearing also drops the superseded tasks left in state 3 by earlier code-3 answers,
            // so no type-0 entry survives a completed switch.
            clearTasks();
            return ret;
        }

        /**
         * For the table this behaves like a successful switch: the newest task is marked done and
         * all type-0 tasks are removed.
         */
        @Override
        public synchronized Ret onPlayerSwitchFailed(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : player switch failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : player switch failed : task not exist");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // A superseded task is marked done and left in place; the newer type-0 task still in
            // flight is not affected.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : player switch failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : player switch failed : task def :" + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : player switch failed : task not latest");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // The id comes from the argument here; findTask matched on it, so it names this task.
            Ret ret = new Ret();
            ret.id = id;
            ret.requestInfo = task.requestInfo.copy();
            ret.resultCode = 0;
            task.state = 3;
            TVKLogUtil.w(logTag, "switch definition model : **************************************");
            TVKLogUtil.w(logTag, "switch definition model : player switch failed : task id :" + id);
            TVKLogUtil.w(logTag, "switch definition model : player switch failed : task def :" + task.requestInfo.getRequestId());
            TVKLogUtil.w(logTag, "switch definition model : player switch failed : task is latest");
            TVKLogUtil.w(logTag, "switch definition model : player switch failed : task complete");
            TVKLogUtil.w(logTag, "switch definition model : player switch failed : task complete , clear tasks");
            TVKLogUtil.w(logTag, "switch definition model : **************************************");
            clearTasks();
            return ret;
        }

        /**
         * Two requests match only when the request id, priority, cache flag, retry flag, offset
         * and keep-alive flag all agree and the stored task is type 0. For example, two requests
         * with the same request id but offsets 0 and 5000 are separate tasks.
         */
        @Override
        public boolean isDuplicate(Task other, TVKPlayerWrapperInfo.RequestInfo requestInfo) {
            return other.modelType == 0 &&
                    other.requestInfo.getRequestId().equals(requestInfo.getRequestId()) &&
                    other.requestInfo.getPriority() == requestInfo.getPriority() &&
                    other.requestInfo.isAllowCache() == requestInfo.isAllowCache() &&
                    other.requestInfo.isAllowRetry() == requestInfo.isAllowRetry() &&
                    other.requestInfo.getOffset() == requestInfo.getOffset() &&
                    other.requestInfo.isKeepAlive() == requestInfo.isKeepAlive();
        }

        /**
         * Synchronized on this model while it delegates to removeTasks(0), which also locks the
         * outer instance.
         */
        @Override
        public synchronized void clearTasks() {
            removeTasks(0);
        }
    }

    /**
     * Applies the type-0 rules to type 3, with the same six-field duplicate test and the same log
     * wording. Every helper filters on modelType, so type-3 tasks never compete with type-0 tasks
     * in recency checks and are not removed by a type-0 clear.
     */
    private class SelfAdaptioinDefinitionModel implements IModelInternal {

        /**
         * Reuses a type-3 match that is switching, or one that is waiting and newest of type 3;
         * anything else adds a new state-1 task. A pending type-0 request does not supersede a
         * type-3 task, because recency is compared only within one type.
         */
        @Override
        public synchronized Ret requestTask(TVKPlayerWrapperInfo.RequestInfo requestInfo) {
            Task task = findDuplicateTask(3, requestInfo);

            // Moving the timestamp of the switching match makes it newest, so any later type-3
            // task still in flight ends with code 3 at its next callback.
            if (task != null && task.state == 2) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 1;
                task.timestamp = System.currentTimeMillis();
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task def : " + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : duplicate task state : switching");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task id : " + task.taskId);
                TVKLogUtil.w(logTag, "switch definition model : duplicate task action : don't add new");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // A waiting match counts only if no type-3 task was requested after it; otherwise a
            // fresh task replaces it as the newest.
            if (task != null && isLatestWithState(task, 1)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 1;
                task.timestamp = System.currentTimeMillis();
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task def : " + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : duplicate task state : video info");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task id : " + task.taskId);
                TVKLogUtil.w(logTag, "switch definition model : duplicate task action : don't add new");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            if (task != null) {
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task def : " + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : duplicate task state : video info");
                TVKLogUtil.w(logTag, "switch definition model : duplicate task id : " + task.taskId);
                TVKLogUtil.w(logTag, "switch definition model : duplicate task action : add new one");
            } else {
                TVKLogUtil.i(logTag, "switch definition model : **************************************");
                TVKLogUtil.i(logTag, "switch definition model : add new task , no duplicate task");
            }

            Task newTask = new Task();
            // The type code 3 set here keeps the task out of every type-0 lookup, recency check
            // and clear.
            newTask.modelType = 3;
            newTask.taskId = taskIdGenerator.incrementAndGet();
            newTask.state = 1;
            newTask.requestInfo = requestInfo.copy();
            newTask.timestamp = System.currentTimeMillis();
            // From here on, type-3 tasks with earlier timestamps are no longer latest.
            TVKPlayerWrapperSwitchModel.this.tasks.put((int) newTask.taskId, newTask);
            Ret ret = new Ret();
            ret.id = newTask.taskId;
            ret.requestInfo = newTask.requestInfo;
            ret.resultCode = 0;
            TVKLogUtil.i(logTag, "switch definition model : new task def : " + newTask.requestInfo.getRequestId());
            TVKLogUtil.i(logTag, "switch definition model : new task id : " + newTask.taskId);
            TVKLogUtil.i(logTag, "switch definition model : **************************************");
            return ret;
        }

        /**
         * Advances the newest type-3 task to switching with code 0; a superseded one is marked
         * done with code 3 and stays until type 3 is cleared.
         */
        @Override
        public synchronized Ret onVideoInfoSuccess(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : video info success : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : video info success : task not exist");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // Left in place after being marked done; only a clearTasks for type 3 removes it.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : video info success : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : video info success : task def :" + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : video info success : task not latest");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // State 2 lets a matching request reuse this task while the player switch runs.
            Ret ret = new Ret();
            ret.id = task.taskId;
            ret.requestInfo = task.requestInfo;
            ret.resultCode = 0;
            task.state = 2;
            TVKLogUtil.i(logTag, "switch definition model : **************************************");
            TVKLogUtil.i(logTag, "switch definition model : video info success : task id :" + task.taskId);
            TVKLogUtil.i(logTag, "switch definition model : video info success : task def :" + task.requestInfo.getRequestId());
            TVKLogUtil.i(logTag, "switch definition model : video info success : mark to switching");
            TVKLogUtil.i(logTag, "switch definition model : **************************************");
            return ret;
        }

        /**
         * On the newest type-3 task, a failure ends the type: it is marked done and every type-3
         * task is removed.
         */
        @Override
        public synchronized Ret onVideoInfoFailed(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.requestInfo = null;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : video info failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : video info failed : task not exist");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : video info failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : video info failed : task def :" + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : video info failed : task not latest");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.id = task.taskId;
            // The copy is made before the clear below takes the task out of the table.
            ret.requestInfo = task.requestInfo.copy();
            ret.resultCode = 0;
            task.state = 3;
            TVKLogUtil.w(logTag, "switch definition model : **************************************");
            TVKLogUtil.w(logTag, "switch definition model : video info failed : task id :" + task.taskId);
            TVKLogUtil.w(logTag, "switch definition model : video info failed : task def :" + task.requestInfo.getRequestId());
            TVKLogUtil.w(logTag, "switch definition model : video info failed : task complete");
            TVKLogUtil.w(logTag, "switch definition model : video info failed : task complete , clear tasks");
            TVKLogUtil.w(logTag, "switch definition model : **************************************");
            // Removes every type-3 task, superseded ones included, so later callbacks with those
            // ids find nothing.
            clearTasks();
            return ret;
        }

        /**
         * The newest type-3 task completes whatever its current state, and the type is cleared; a
         * superseded task gets code 3.
         */
        @Override
        public synchronized Ret onPlayerSwitchSuccess(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : player switch success : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : player switch success : task not exist");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // Code 3 and state 3 mark a switch result overtaken by a newer type-3 request.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : player switch success : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : player switch success : task def :" + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : player switch success : task not latest");
                TVKLogUtil.w(logTag, "switch definition model : ***************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.id = task.taskId;
            ret.requestInfo = task.requestInfo.copy();
            ret.resultCode = 0;
            task.state = 3;
            TVKLogUtil.i(logTag, "switch definition model : **************************************");
            TVKLogUtil.i(logTag, "switch definition model : player switch success : task id :" + id);
            TVKLogUtil.i(logTag, "switch definition model : player switch success : task def :" + task.requestInfo.getRequestId());
            TVKLogUtil.i(logTag, "switch definition model : player switch success : task is latest");
            TVKLogUtil.i(logTag, "switch definition model : player switch success : task complete");
            TVKLogUtil.i(logTag, "switch definition model : player switch success : task complete , clear tasks");
            TVKLogUtil.i(logTag, "switch definition model : ***************************************");
            // Leaves no type-3 task behind, so the next type-3 request always starts a new task.
            clearTasks();
            return ret;
        }

        /**
         * A failed switch of the newest type-3 task ends the type just like a success; the table
         * cannot tell the two apart afterwards.
         */
        @Override
        public synchronized Ret onPlayerSwitchFailed(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : player switch failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : player switch failed : task not exist");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            // A superseded task is only marked done; the newer type-3 task keeps its place.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                TVKLogUtil.w(logTag, "switch definition model : player switch failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch definition model : player switch failed : task def :" + task.requestInfo.getRequestId());
                TVKLogUtil.w(logTag, "switch definition model : player switch failed : task not latest");
                TVKLogUtil.w(logTag, "switch definition model : **************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.id = id;
            ret.requestInfo = task.requestInfo.copy();
            ret.resultCode = 0;
            task.state = 3;
            TVKLogUtil.w(logTag, "switch definition model : **************************************");
            TVKLogUtil.w(logTag, "switch definition model : player switch failed : task id :" + id);
            TVKLogUtil.w(logTag, "switch definition model : player switch failed : task def :" + task.requestInfo.getRequestId());
            TVKLogUtil.w(logTag, "switch definition model : player switch failed : task is latest");
            TVKLogUtil.w(logTag, "switch definition model : player switch failed : task complete");
            TVKLogUtil.w(logTag, "switch definition model : player switch failed : task complete , clear tasks");
            TVKLogUtil.w(logTag, "switch definition model : **************************************");
            clearTasks();
            return ret;
        }

        /**
         * The same six request fields must agree as in the type-0 test, but only against a stored
         * task of type 3.
         */
        @Override
        public boolean isDuplicate(Task other, TVKPlayerWrapperInfo.RequestInfo requestInfo) {
            return other.modelType == 3 &&
                    other.requestInfo.getRequestId().equals(requestInfo.getRequestId()) &&
                    other.requestInfo.getPriority() == requestInfo.getPriority() &&
                    other.requestInfo.isAllowCache() == requestInfo.isAllowCache() &&
                    other.requestInfo.isAllowRetry() == requestInfo.isAllowRetry() &&
                    other.requestInfo.getOffset() == requestInfo.getOffset() &&
                    other.requestInfo.isKeepAlive() == requestInfo.isKeepAlive();
        }

        /**
         * Synchronized on this model while it removes all type-3 tasks through the outer lock.
         */
        @Override
        public synchronized void clearTasks() {
            removeTasks(3);
        }
    }

    // 同类型正在切换,相同不添加,不同添加
    // 同类型没有正在切换,最后一次不添加
    private class AudioTrackMode implements IModelInternal {

        /**
         * Same reuse rules as the definition models but for type 1, with duplicates matched on
         * getUserAgent alone. Unlike those models, this method and the callbacks are not
         * synchronized; only isDuplicate and clearTasks are.
         */
        @Override
        public Ret requestTask(TVKPlayerWrapperInfo.RequestInfo requestInfo) {
            Task task = findDuplicateTask(1, requestInfo);

            // The switching match is reused without a recency check, and moving its timestamp
            // makes every newer type-1 task in flight lose at its next callback.
            if (task != null && task.state == 2) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 1;
                task.timestamp = System.currentTimeMillis();
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                TVKLogUtil.w(logTag, "switch audio track model : add new task , duplicate task ");
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task track name : " + task.requestInfo.getUserAgent());
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task state : switching");
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task id : " + task.taskId);
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task action : don't add new");
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                return ret;
            }

            // A waiting match is reused only while no newer type-1 task exists; otherwise a new
            // task takes over.
            if (task != null && isLatestWithState(task, 1)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 1;
                task.timestamp = System.currentTimeMillis();
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                TVKLogUtil.w(logTag, "switch audio track model : add new task , duplicate task ");
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task track name : " + task.requestInfo.getUserAgent());
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task state : video info");
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task id : " + task.taskId);
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task action : don't add new");
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                return ret;
            }

            if (task != null) {
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                TVKLogUtil.w(logTag, "switch audio track model : add new task , duplicate task ");
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task track name : " + task.requestInfo.getUserAgent());
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task state : video info");
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task id : " + task.taskId);
                TVKLogUtil.w(logTag, "switch audio track model : duplicate task action : add new one");
            } else {
                TVKLogUtil.i(logTag, "switch audio track model : *************************************");
                TVKLogUtil.i(logTag, "switch audio track model : add new task , no duplicate task");
            }

            // Starts in state 1 like the definition tasks, so a type-1 switch also passes through
            // the video-info stage.
            Task newTask = new Task();
            newTask.modelType = 1;
            newTask.taskId = taskIdGenerator.incrementAndGet();
            newTask.state = 1;
            newTask.requestInfo = requestInfo.copy();
            newTask.timestamp = System.currentTimeMillis();
            // Type-1 tasks with earlier timestamps stop being latest once this task is stored.
            TVKPlayerWrapperSwitchModel.this.tasks.put((int) newTask.taskId, newTask);
            Ret ret = new Ret();
            ret.id = newTask.taskId;
            ret.requestInfo = newTask.requestInfo;
            ret.resultCode = 0;
            TVKLogUtil.i(logTag, "switch audio track model : new task track name : " + newTask.requestInfo.getUserAgent());
            TVKLogUtil.i(logTag, "switch audio track model : new task id : " + newTask.taskId);
            TVKLogUtil.i(logTag, "switch audio track model : *************************************");
            return ret;
        }

        /**
         * Moves the newest type-1 task to switching with code 0; a superseded one is marked done
         * and answered with code 3.
         */
        @Override
        public Ret onVideoInfoSuccess(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch audio track model : **************************************");
                TVKLogUtil.w(logTag, "switch audio track model : video info success : task id :" + id);
                TVKLogUtil.w(logTag, "switch audio track model : video info success : task not exist");
                TVKLogUtil.w(logTag, "switch audio track model : **************************************");
                return ret;
            }

            // Marked done but kept in the table until the next clear of type 1.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                TVKLogUtil.w(logTag, "switch audio track model : video info success : task id :" + id);
                TVKLogUtil.w(logTag, "switch audio track model : video info success : task track name :" + task.requestInfo.getUserAgent());
                TVKLogUtil.w(logTag, "switch audio track model : video info success : task not latest");
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                return ret;
            }

            // From state 2 on, a matching request is reused regardless of recency.
            Ret ret = new Ret();
            ret.id = task.taskId;
            ret.requestInfo = task.requestInfo;
            ret.resultCode = 0;
            task.state = 2;
            TVKLogUtil.i(logTag, "switch audio track model : *************************************");
            TVKLogUtil.i(logTag, "switch audio track model : video info success : task id :" + task.taskId);
            TVKLogUtil.i(logTag, "switch audio track model : video info success : task track name :" + task.requestInfo.getUserAgent());
            TVKLogUtil.i(logTag, "switch audio track model : video info success : mark to switching");
            TVKLogUtil.i(logTag, "switch audio track model : *************************************");
            return ret;
        }

        /**
         * On the newest type-1 task, a video-info failure ends the task and clears every type-1
         * task.
         */
        @Override
        public Ret onVideoInfoFailed(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                TVKLogUtil.w(logTag, "switch audio track model : video info failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch audio track model : video info failed : task not exist");
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                return ret;
            }

            // A superseded task is marked done; the newer one is left to finish or fail.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                TVKLogUtil.w(logTag, "switch audio track model : video info failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch audio track model : video info failed : task track name :" + task.requestInfo.getUserAgent());
                TVKLogUtil.w(logTag, "switch audio track model : video info failed : task not latest");
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.id = task.taskId;
            // Copied before the clear below removes the task.
            ret.requestInfo = task.requestInfo.copy();
            ret.resultCode = 0;
            task.state = 3;
            TVKLogUtil.w(logTag, "switch audio track model : *************************************");
            TVKLogUtil.w(logTag, "switch audio track model : video info failed : task id :" + task.taskId);
            TVKLogUtil.w(logTag, "switch audio track model : video info failed : task track name :" + task.requestInfo.getUserAgent());
            TVKLogUtil.w(logTag, "switch audio track model : video info failed : task complete");
            TVKLogUtil.w(logTag, "switch audio track model : video info failed : task complete , clear tasks");
            TVKLogUtil.w(logTag, "switch audio track model : *************************************");
            // Removes all type-1 tasks, including superseded ones still marked done.
            clearTasks();
            return ret;
        }

        /**
         * The newest type-1 task completes whatever its state and every type-1 task is removed; an
         * older one gets code 3.
         */
        @Override
        public Ret onPlayerSwitchSuccess(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch audio track model : **************************************");
                TVKLogUtil.w(logTag, "switch audio track model : player switch success : task id :" + id);
                TVKLogUtil.w(logTag, "switch audio track model : player switch success : task not exist");
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                return ret;
            }

            // Code 3 tells the caller this switch result belongs to a replaced request.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                TVKLogUtil.w(logTag, "switch audio track model : player switch success : task id :" + id);
                TVKLogUtil.w(logTag, "switch audio track model : player switch success : task track name :" + task.requestInfo.getUserAgent());
                TVKLogUtil.w(logTag, "switch audio track model : player switch success : task not latest");
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.id = task.taskId;
            ret.requestInfo = task.requestInfo.copy();
            ret.resultCode = 0;
            task.state = 3;
            TVKLogUtil.i(logTag, "switch audio track model : *************************************");
            TVKLogUtil.i(logTag, "switch audio track model : player switch success : task id :" + id);
            TVKLogUtil.i(logTag, "switch audio track model : player switch success : task track name :" + task.requestInfo.getUserAgent());
            TVKLogUtil.i(logTag, "switch audio track model : player switch success : task is latest");
            TVKLogUtil.i(logTag, "switch audio track model : player switch success : task complete");
            TVKLogUtil.i(logTag, "switch audio track model : player switch success : task complete , clear tasks");
            TVKLogUtil.i(logTag, "switch audio track model : *************************************");
            // No type-1 task survives a completed switch, so the next type-1 request starts fresh.
            clearTasks();
            return ret;
        }

        /**
         * Ends the newest type-1 task and clears the type exactly as a success does; only the
         * callback the caller used records the failure.
         */
        @Override
        public Ret onPlayerSwitchFailed(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                TVKLogUtil.w(logTag, "switch audio track model : player switch failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch audio track model : player switch failed : task not exist");
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                return ret;
            }

            // A superseded task is only marked done; the newest type-1 task is not touched.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch audio track model : *************************************");
                TVKLogUtil.w(logTag, "switch audio track model : player switch failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch audio track model : player switch failed : task track name :" + task.requestInfo.getUserAgent());
                TVKLogUtil.w(logTag, "switch audio track model : player switch failed : task not latest");
                TVKLogUtil.w(logTag, "switch audio track model : **************************************");
                return ret;
            }

            // The id comes from the argument, which findTask just matched to this task.
            Ret ret = new Ret();
            ret.id = id;
            ret.requestInfo = task.requestInfo.copy();
            ret.resultCode = 0;
            task.state = 3;
            TVKLogUtil.w(logTag, "switch audio track model : *************************************");
            TVKLogUtil.w(logTag, "switch audio track model : player switch failed : task id :" + id);
            TVKLogUtil.w(logTag, "switch audio track model : player switch failed : task track name :" + task.requestInfo.getUserAgent());
            TVKLogUtil.w(logTag, "switch audio track model : player switch failed : task is latest");
            TVKLogUtil.w(logTag, "switch audio track model : player switch failed : task complete");
            TVKLogUtil.w(logTag, "switch audio track model : player switch failed : task complete , clear tasks");
            TVKLogUtil.w(logTag, "switch audio track model : *************************************");
            clearTasks();
            return ret;
        }

        /**
         * Two null user agents match, and a non-null stored value matches by equals; a stored null
         * against a non-null request does not match. The type check comes last, but
         * findDuplicateTask has already skipped tasks of other types.
         */
        @Override
        public synchronized boolean isDuplicate(Task other, TVKPlayerWrapperInfo.RequestInfo requestInfo) {
            boolean nullE = other.requestInfo.getUserAgent() == null && requestInfo.getUserAgent() == null;
            boolean equals = other.requestInfo.getUserAgent() != null && other.requestInfo.getUserAgent().equals(requestInfo.getUserAgent());
            return (nullE || equals) && other.modelType == 1;
        }

        /**
         * Removes every type-1 task through the outer removeTasks, taking this model's monitor
         * first.
         */
        @Override
        public synchronized void clearTasks() {
            removeTasks(1);
        }
    }

    /**
     * Type 2 has no video-info stage: tasks start in the switching state, any matching task is
     * reused whatever its state, and only the switch callbacks check recency or clear the type.
     */
    private class SubtitleTrackModel implements IModelInternal {

        /**
         * Any matching type-2 task, even one already marked done, is reused with code 1 and a
         * fresh timestamp; a new task is added only when nothing matches.
         */
        @Override
        public Ret requestTask(TVKPlayerWrapperInfo.RequestInfo requestInfo) {
            Task task = findDuplicateTask(2, requestInfo);

            if (task != null) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 1;
                // The fresh timestamp makes the reused task the newest type-2 task, so any other
                // type-2 task in flight gets code 3 at its switch callback.
                task.timestamp = System.currentTimeMillis();
                TVKLogUtil.w(logTag, "switch subtitle track model : **************************************************************");
                TVKLogUtil.w(logTag, "switch subtitle track model : add new task , duplicate task ");
                TVKLogUtil.w(logTag, "switch subtitle track model : duplicate task subtitle name : " + task.requestInfo.getReferer());
                TVKLogUtil.w(logTag, "switch subtitle track model : duplicate task id : " + task.taskId);
                TVKLogUtil.w(logTag, "switch subtitle track model : duplicate task action : don't add new");
                TVKLogUtil.w(logTag, "switch subtitle track model : **************************************************************");
                return ret;
            }

            // 字幕切换不需要请求视频信息,直接进入切换中状态
            Task newTask = new Task();
            newTask.modelType = 2;
            newTask.taskId = taskIdGenerator.incrementAndGet();
            newTask.state = 2;
            newTask.requestInfo = requestInfo.copy();
            newTask.timestamp = System.currentTimeMillis();
            // Once stored, this task is the newest of type 2 and supersedes every earlier type-2
            // task.
            TVKPlayerWrapperSwitchModel.this.tasks.put((int) newTask.taskId, newTask);
            Ret ret = new Ret();
            ret.id = newTask.taskId;
            ret.requestInfo = newTask.requestInfo;
            ret.resultCode = 0;
            TVKLogUtil.i(logTag, "switch subtitle track model : **********************************");
            TVKLogUtil.i(logTag, "switch subtitle track model : add new task , no duplicate task");
            TVKLogUtil.i(logTag, "switch subtitle track model : new task track name : " + newTask.requestInfo.getReferer());
            TVKLogUtil.i(logTag, "switch subtitle track model : new task id : " + newTask.taskId);
            TVKLogUtil.i(logTag, "switch subtitle track model : **********************************");
            return ret;
        }

        /**
         * Only echoes the stored task with code 0; it checks no recency and changes no state,
         * since type-2 tasks already start in the switching state.
         */
        @Override
        public Ret onVideoInfoSuccess(long id) {
            Task task = findTask(id);
            Ret ret = new Ret();
            ret.id = task.taskId;
            ret.requestInfo = task.requestInfo;
            ret.resultCode = 0;
            return ret;
        }

        /**
         * Answers exactly like the success callback: the task keeps its state and type 2 is not
         * cleared.
         */
        @Override
        public Ret onVideoInfoFailed(long id) {
            Task task = findTask(id);
            Ret ret = new Ret();
            ret.id = task.taskId;
            ret.requestInfo = task.requestInfo;
            ret.resultCode = 0;
            return ret;
        }

        /**
         * The newest type-2 task is marked done and every type-2 task is removed; a superseded one
         * gets code 3 and stays until then.
         */
        @Override
        public Ret onPlayerSwitchSuccess(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch subtitle track model : **********************************");
                TVKLogUtil.w(logTag, "switch subtitle track model : player switch success : task id :" + id);
                TVKLogUtil.w(logTag, "switch subtitle track model : player switch success : task not exist");
                TVKLogUtil.w(logTag, "switch subtitle track model : **********************************");
                return ret;
            }

            // Code 3 marks a subtitle switch overtaken by a newer type-2 request.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = task.taskId;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch subtitle track model : **********************************");
                TVKLogUtil.w(logTag, "switch subtitle track model : player switch success : task id :" + id);
                TVKLogUtil.w(logTag, "switch subtitle track model : player switch success : task subtitle name :" + task.requestInfo.getReferer());
                TVKLogUtil.w(logTag, "switch subtitle track model : player switch success : task not latest");
                TVKLogUtil.w(logTag, "switch subtitle track model : **********************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.id = task.taskId;
            ret.requestInfo = task.requestInfo.copy();
            ret.resultCode = 0;
            task.state = 3;
            TVKLogUtil.i(logTag, "switch subtitle track model : **********************************");
            TVKLogUtil.i(logTag, "switch subtitle track model : player switch success : task id :" + id);
            TVKLogUtil.i(logTag, "switch subtitle track model : player switch success : task subtitle name :" + task.requestInfo.getReferer());
            TVKLogUtil.i(logTag, "switch subtitle track model : player switch success : task is latest");
            TVKLogUtil.i(logTag, "switch subtitle track model : player switch success : task complete");
            TVKLogUtil.i(logTag, "switch subtitle track model : player switch success : task complete , clear tasks");
            TVKLogUtil.i(logTag, "switch subtitle track model : **********************************");
            // Clearing also drops done tasks that the request path could otherwise still reuse.
            clearTasks();
            return ret;
        }

        /**
         * Ends the newest type-2 task and clears the type just as a success does; a superseded
         * task is only marked done.
         */
        @Override
        public Ret onPlayerSwitchFailed(long id) {
            Task task = findTask(id);
            if (task == null) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.resultCode = 2;
                TVKLogUtil.w(logTag, "switch subtitle track model : **********************************");
                TVKLogUtil.w(logTag, "switch subtitle track model : player switch failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch subtitle track model : player switch failed : task not exist");
                TVKLogUtil.w(logTag, "switch subtitle track model : **********************************");
                return ret;
            }

            // Marked done but left in the table, where a matching request can still reuse it until
            // type 2 is cleared.
            if (!isLatest(task)) {
                Ret ret = new Ret();
                ret.id = -1;
                ret.requestInfo = task.requestInfo;
                ret.resultCode = 3;
                task.state = 3;
                TVKLogUtil.w(logTag, "switch subtitle track model : **********************************");
                TVKLogUtil.w(logTag, "switch subtitle track model : player switch failed : task id :" + id);
                TVKLogUtil.w(logTag, "switch subtitle track model : player switch failed : task subtitle name :" + task.requestInfo.getReferer());
                TVKLogUtil.w(logTag, "switch subtitle track model : player switch failed : task not latest");
                TVKLogUtil.w(logTag, "switch subtitle track model : **********************************");
                return ret;
            }

            // The id comes from the argument that findTask matched to this task.
            Ret ret = new Ret();
            ret.id = id;
            ret.requestInfo = task.requestInfo.copy();
            ret.resultCode = 0;
            task.state = 3;
            TVKLogUtil.w(logTag, "switch subtitle track model : **********************************");
            TVKLogUtil.w(logTag, "switch subtitle track model : player switch failed : task id :" + id);
            TVKLogUtil.w(logTag, "switch subtitle track model : player switch failed : task subtitle name :" + task.requestInfo.getReferer());
            TVKLogUtil.w(logTag, "switch subtitle track model : player switch failed : task is latest");
            TVKLogUtil.w(logTag, "switch subtitle track model : player switch failed : task complete");
            TVKLogUtil.w(logTag, "switch subtitle track model : player switch failed : task complete , clear tasks");
            TVKLogUtil.w(logTag, "switch subtitle track model : **********************************");
            clearTasks();
            return ret;
        }

        /**
         * Matches when both getReferer values are empty (null or zero length, per
         * TextUtils.isEmpty), or when the stored value is non-empty and equal to the new one. It
         * does not test the task type; findDuplicateTask has already skipped non-type-2 tasks
         * before calling it.
         */
        @Override
        public boolean isDuplicate(Task other, TVKPlayerWrapperInfo.RequestInfo requestInfo) {
            return (TextUtils.isEmpty(other.requestInfo.getReferer()) && TextUtils.isEmpty(requestInfo.getReferer())) ||
                    (!TextUtils.isEmpty(other.requestInfo.getReferer()) && other.requestInfo.getReferer().equals(requestInfo.getReferer()));
        }

        /**
         * Removes every type-2 task through the outer removeTasks, without taking a lock on this
         * model.
         */
        @Override
        public void clearTasks() {
            removeTasks(2);
        }
    }
}
