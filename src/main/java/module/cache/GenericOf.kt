package module.cache

import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** A generic type, e.g. GenericOf(List::class.java, Stock::class.java) for List<Stock>. */
class GenericOf(rawType: Class<*>, typeArguments: Type) :
    ParameterizedType by (TypeToken.getParameterized(rawType, typeArguments).type as ParameterizedType)

/** A list of the element type. */
class ListOf(elementType: Type) : ParameterizedType by GenericOf(List::class.java, elementType)
