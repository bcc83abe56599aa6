package androidx.databinding;

/**
 * The app-level mapper DataBindingUtil loads (the build tools generate it in an Android Gradle build): it merges the
 * app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zenmevia.aimusic.DataBinderMapperImpl());
    }
}
