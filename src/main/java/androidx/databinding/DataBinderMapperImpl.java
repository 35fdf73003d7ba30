package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, which the data-binding compiler writes: it hands on to the
 * app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.aldemex.wyguide.DataBinderMapperImpl());
    }
}
