/*
 * Turns XML into an object of a given class by reflection. parseUrl reads the whole body from a
 * URL into memory and hands it to parseBytes, which builds a DOM tree and binds its root element.
 * bindElement creates the instance with the class's no-argument constructor and then fills each
 * declared field whose name matches. Primitives and String come from an attribute of that name, or
 * else from direct child elements. Arrays and Lists are built from every direct child, and other
 * object types from the first direct child, each bound recursively the same way.
 */
package com.syvavel.weather.core.support

import java.io.ByteArrayInputStream
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.net.URL
import javax.xml.XMLConstants
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.NodeList

/**
 * 与JavaScript类似, Java也可以使用注解, 反射的方式在运行时动态的对类型进行获取,初始化,调用方法等操作
 *
 *
 * @see java.lang.annotation.Annotation
 *
 * @see java.lang.reflect.TypeVariable
 *
 * @see java.lang.reflect.AccessibleObject
 *
 * @see java.lang.reflect.AnnotatedElement
 *
 * @see java.lang.reflect.ParameterizedType
 *
 * @see java.lang.reflect.Constructor
 *
 */
object XmlBinder {

    /**
     * URL.readBytes blocks the calling thread until the whole body has been read.
     */
    fun <T> parseUrl(url: URL, type: Class<T>): T {
        val buf = url.readBytes()
        return parseBytes(buf, type);
    }

    fun <T> parseBytes(buf: ByteArray, type: Class<T>): T {

        val factory = DocumentBuilderFactory.newInstance()
        // 不解析外部实体, 不加载外部DTD, 并限制实体展开; 不支持这些特性的解析器直接报错
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true)
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        factory.isXIncludeAware = false

        // The factory is left non-namespace-aware, so later tag lookups match the qualified name
        // as written, prefix included.
        val document = factory.newDocumentBuilder().parse(ByteArrayInputStream(buf))

        document.documentElement.normalize()

        val element = document.documentElement

        // Example: binding <City name="Oslo"><temp>5</temp></City> to a class with a String name
        // and an Int temp sets name from the attribute. Since there is no temp attribute, temp is
        // set to 5 from the child element.
        return bindElement(element, type)
    }

    private fun <T> bindElement(element: Element, c: Class<T>): T {
        // A class without a no-argument constructor makes this call throw NoSuchMethodException;
        // private constructors are allowed through setAccessible.
        val cons = c.getDeclaredConstructor()
        cons.isAccessible = true
        val ins = cons.newInstance()
        val fields = c.declaredFields.filter { it.name != "serialVersionUID" }

        for (field in fields) {

            // Private fields are written too, because access checks are turned off for each field.
            field.isAccessible = true

            if (isSimpleField(field)) {
                // 需要进行类型转换
                val valueStr = element.getAttribute(field.name)

                // An absent attribute and an empty one both give an empty string here, so either
                // case falls through to the child elements.
                if (valueStr.isNotEmpty()) {
                    setScalarField(field, ins, valueStr)
                } else {
                    setFromChildElements(field, ins, element)
                }

            } else {
                // 递归调用
                val elementsList = element.getElementsByTagName(field.name).toElementArray()
                        .filter { it.parentNode == element }

                // getElementsByTagName returns every descendant with the tag, in document order,
                // and the filter above keeps only the direct children of this element.
                if (field.type.isArray) {
                    val result = elementsList.map { bindElement(it, field.type.componentType!!) }
                    // An array of the field's own component type, which Field.set accepts.
                    val array = java.lang.reflect.Array.newInstance(field.type.componentType!!, result.size)
                    // Each child fills one array slot in document order; with no matching child,
                    // the field gets an empty array rather than keeping the constructor value.
                    result.forEachIndexed { index, value -> java.lang.reflect.Array.set(array, index, value) }
                    field.set(ins, array)
                    continue
                }

                // This accepts any field type that a List can be assigned to; the next line skips
                // fields that have no generic type information.
                if (field.type.isAssignableFrom(MutableList::class.java)) {
                    val stype = field.genericType as? ParameterizedType ?: continue

                    // The first type argument is the class each child is bound to. The resulting
                    // list replaces whatever the constructor set, even when there are no children.
                    val result = elementsList.map { bindElement(it, stype.actualTypeArguments[0] as Class<*>) }
                    field.set(ins, result)
                    continue
                }

                // Any other interface-typed field is left alone, since there is no class to
                // construct for it.
                if (field.type.isInterface) {
                    continue
                }

                // A Kotlin companion object appears as a static field named Companion; skipping it
                // keeps the binder from constructing or replacing it.
                if (field.name.equals("Companion")) {
                    continue
                }

                // Only the first matching child is bound. With no match, the field keeps the value
                // set by the constructor.
                elementsList.firstOrNull()
                        ?.let {
                            field.set(ins, bindElement(it, field.type))
                        }

            }
        }

        return ins
    }

    /**
     * The cast holds because getElementsByTagName returns only element nodes.
     */
    private fun NodeList.toElementArray(): Array<Element> = Array(length) { item(it) as Element }

    private fun <T> setScalarField(field: Field, ins: T, valueStr: String): T {

        val type = field.type

        // Parsing follows the Kotlin conversions. Char takes the first character, and toInt and
        // the like throw NumberFormatException on bad text. toBoolean gives true only for "true"
        // in any letter case, and false otherwise.
        if (type == Char::class.javaPrimitiveType) {
            field.setChar(ins, valueStr.toCharArray()[0])
        } else if (type == Int::class.javaPrimitiveType) {
            field.setInt(ins, valueStr.toInt())
        } else if (type == Short::class.javaPrimitiveType) {
            field.setShort(ins, valueStr.toShort())
        } else if (type == Long::class.javaPrimitiveType) {
            field.setLong(ins, valueStr.toLong())
        } else if (type == Boolean::class.javaPrimitiveType) {
            field.setBoolean(ins, valueStr.toBoolean())
        } else if (type == Float::class.javaPrimitiveType) {
            field.setFloat(ins, valueStr.toFloat())
        } else if (type == Double::class.javaPrimitiveType) {
            field.setDouble(ins, valueStr.toDouble())
        } else if (type == String::class.java) {
            field.set(ins, valueStr)
        }

        return ins
    }

    /**
     * Only direct children of element count, so a deeper element with the same tag is not read.
     * For a single value, each matching child overwrites the last, so the last one in document
     * order wins. With no matching child, the field is left untouched.
     */
    private fun <T> setFromChildElements(field: Field, ins: T, element: Element): T {

        val type = field.type

        // This uses the same direct-child filter as bindElement.
        val elementsList = element.getElementsByTagName(field.name).toElementArray()
                .filter { it.parentNode == element }

        if (type == Char::class.javaPrimitiveType) {
            if (type.isArray) {
                field.set(ins, Array(elementsList.size) { elementsList[it].textContent.toCharArray()[it] })
            } else {
                elementsList.forEach {
                    // A child with empty text makes this index throw.
                    field.setChar(ins, it.textContent[0])
                }
            }

        } else if (type == Int::class.javaPrimitiveType) {
            if (type.isArray) {
                field.set(ins, Array(elementsList.size) { elementsList[it].textContent.toInt() })
            } else {
                for (index in elementsList.indices) {
                    val childElement = elementsList[index]
                    // Only the Int branch trims the text. So " 5 " binds to an Int field, but the
                    // Long and Short branches throw NumberFormatException on the same text.
                    field.setInt(ins, childElement.textContent.trim().toInt())
                }
            }

        } else if (type == Short::class.javaPrimitiveType) {
            if (type.isArray) {
                field.set(ins, Array(elementsList.size) { elementsList[it].textContent.toShort() })
            } else {
                for (index in elementsList.indices) {
                    val childElement = elementsList[index]
                    field.setShort(ins, childElement.textContent.toShort())
                }
            }

        } else if (type == Long::class.javaPrimitiveType) {
            if (type.isArray) {
                field.set(ins, Array(elementsList.size) { elementsList[it].textContent.toLong() })
            } else {
                for (index in elementsList.indices) {
                    val childElement = elementsList[index]
                    field.setLong(ins, childElement.textContent.toLong())
                }
            }

        } else if (type == Boolean::class.javaPrimitiveType) {
            if (type.isArray) {
                field.set(ins, Array(elementsList.size) { elementsList[it].textContent!!.toBoolean() })
            } else {
                for (index in elementsList.indices) {
                    val childElement = elementsList[index]
                    field.setBoolean(ins, childElement.textContent!!.toBoolean())
                }
            }

        } else if (type == Float::class.javaPrimitiveType) {
            if (type.isArray) {
                field.set(ins, Array(elementsList.size) { elementsList[it].textContent.toFloat() })
            } else {
                for (index in elementsList.indices) {
                    val childElement = elementsList[index]
                    field.setFloat(ins, childElement.textContent.toFloat())
                }
            }
        } else if (type == Double::class.javaPrimitiveType) {
            if (type.isArray) {
                field.set(ins, Array(elementsList.size) { elementsList[it].textContent.toDouble() })
            } else {
                for (index in elementsList.indices) {
                    val childElement = elementsList[index]
                    field.setDouble(ins, childElement.textContent.toDouble())
                }
            }

        } else if (type == String::class.java) {
            if (type.isArray) {
                field.set(ins, Array(elementsList.size) { elementsList[it].textContent })
            } else {
                for (index in elementsList.indices) {
                    val childElement = elementsList[index]
                    // For String the raw text is kept, including any surrounding whitespace, and
                    // textContent joins the text of any nested elements.
                    field.set(ins, childElement.textContent)
                }
            }
        }

        return ins
    }

    private fun isSimpleField(field: Field): Boolean {
        val type = field.type
        // Only primitives and String count as simple; anything else, including boxed types such as
        // a nullable Int, goes through the object branch of bindElement.
        return (type == Char::class.javaPrimitiveType
                || type == Int::class.javaPrimitiveType
                || type == Short::class.javaPrimitiveType
                || type == Long::class.javaPrimitiveType
                || type == Float::class.javaPrimitiveType
                || type == Double::class.javaPrimitiveType
                || type == Boolean::class.javaPrimitiveType
                || String::class.java == field.type)
    }
}
