// Stand-in for androidx.databinding.DataBinderMapperImpl, the app-wide mapper that the data-binding compiler
// generates. It joins the mappers of the app's modules that use data binding, found by name so that a module left
// out of the build is simply skipped.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String[] MODULE_MAPPERS = {"com.tencent.qqsports.tvproj.DataBinderMapperImpl"};

    DataBinderMapperImpl() {
        for (String name : MODULE_MAPPERS) {
            try {
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException ignored) {
                // the module is not in this build
            }
        }
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
