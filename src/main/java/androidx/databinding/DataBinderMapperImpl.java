package androidx.databinding;

/**
 * The app's merged mapper, as data binding generates it: the app module's mapper and, through its
 * dependencies, the library mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.example.autoclicker.DataBinderMapperImpl());
  }
}
