// Stand-in for the app-level mapper that the Android Gradle plugin generates into
// androidx.databinding (not made by this Maven build): it merges the app module's mapper
// com.garriro.shixiang.DataBinderMapperImpl with its dependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.garriro.shixiang.DataBinderMapperImpl());
    }
}
