/*
 * Contract for a loader whose result may be absent. load returns an Optional so callers need no
 * null check. It declares checked I/O, reflection and XML parsing exceptions, so Java callers must
 * handle them.
 */
package com.syvavel.weather.util

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Optional
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

interface OptionalLoader<T> {

    @Throws(
        IOException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
        ParserConfigurationException::class,
        SAXException::class
    )
    fun load(): Optional<T>
}
