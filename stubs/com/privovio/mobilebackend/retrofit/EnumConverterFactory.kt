// Stand-in for the maker's mobilebackend library: writes enum arguments of Retrofit calls by their names.
package com.privovio.mobilebackend.retrofit

import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

class EnumConverterFactory : Converter.Factory() {
    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? =
        if (type is Class<*> && type.isEnum) Converter<Enum<*>, String> { it.name } else null
}
