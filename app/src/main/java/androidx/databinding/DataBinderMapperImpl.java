package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name, which the data binding build step generates:
 * it merges the app's own mapper, LayoutBinderMapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.norvonor.veldadex.android.LayoutBinderMapper());
    }
}
