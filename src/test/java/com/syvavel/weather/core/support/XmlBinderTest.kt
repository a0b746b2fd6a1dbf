package com.syvavel.weather.core.support

import org.junit.Assert.assertEquals
import org.junit.Test

/** The binder under the city search: child elements, nested arrays. */
class XmlBinderTest {

    class Place {
        var k = ""
        var n = 0
    }

    class Places {
        var n = 0
        var s: Array<Place> = emptyArray()
    }

    @Test
    fun bindsOwnChildrenAndArraysOfNestedElements() {
        val xml = "<m><n>2</n><s k=\"a\"><n>9</n></s><s k=\"b\"/></m>"
        val places = XmlBinder.parseBytes(xml.toByteArray(), Places::class.java)
        // The n of the first place is its own, not the list's.
        assertEquals(2, places.n)
        assertEquals(listOf("a" to 9, "b" to 0), places.s.map { it.k to it.n })
    }
}
