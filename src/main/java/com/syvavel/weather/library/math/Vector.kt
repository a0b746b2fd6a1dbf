/*
 * A mutable vector of three floats whose operations change the receiver in place and return it, so
 * calls can chain without allocating, as in setFrom(delta).scale(f).add(start). transform scales
 * the vector first, then rotates it about Z, Y and X in that order, with angles in radians, and
 * translates it last. As a data class it offers copy() for an independent snapshot, and its
 * equality compares all three components.
 */
package com.syvavel.weather.library.math

data class Vector(
    var x: Float = 0f,
    var y: Float = 0f,
    var z: Float = 0f
) {

    constructor(pos: Vector) : this(pos.x, pos.y, pos.z)

    /**
     * A null argument leaves the vector unchanged, and the vector is still returned.
     */
    fun setFrom(pos: Vector?): Vector {
        pos?.let {
            set(it.x, it.y, it.z)
        }
        return this
    }

    fun set(x: Float = 0f, y: Float = 0f, z: Float = 0f): Vector {
        // Only set takes this lock, and the arithmetic methods write the fields directly.
        synchronized(this) {
            this.x = x
            this.y = y
            this.z = z
        }
        return this
    }

    /**
     * The order matters because rotations do not commute: Z is applied first and X last.
     */
    fun rotate(rotation: Vector): Vector {
        rotateZ(rotation.z)
        rotateY(rotation.y)
        rotateX(rotation.x)
        return this
    }

    // Zero and whole-turn angles leave the vector untouched.
    fun rotateZ(angle: Float): Vector {
        val radians = angle.toDouble()
        if (angle != 0f && radians % (2 * kotlin.math.PI) != 0.0) {
            val cosA = kotlin.math.cos(radians)
            val sinA = kotlin.math.sin(radians)
            // newX is held aside because the new y needs the old x. Rotating (1, 0, 0) by π/2
            // gives about (0, 1, 0).
            val newX = (x * cosA) - (y * sinA)
            y = ((y * cosA) + (x * sinA)).toFloat()
            x = newX.toFloat()
        }
        return this
    }

    fun rotateY(angle: Float): Vector {
        val radians = angle.toDouble()
        if (angle != 0f && radians % (2 * kotlin.math.PI) != 0.0) {
            val cosA = kotlin.math.cos(radians)
            val sinA = kotlin.math.sin(radians)
            // Under this sign convention, rotating (1, 0, 0) by π/2 gives about (0, 0, 1).
            val newX = (x * cosA) - (z * sinA)
            z = ((z * cosA) + (x * sinA)).toFloat()
            x = newX.toFloat()
        }
        return this
    }

    fun rotateX(angle: Float): Vector {
        val radians = angle.toDouble()
        if (angle != 0f && radians % (2 * kotlin.math.PI) != 0.0) {
            val cosA = kotlin.math.cos(radians)
            val sinA = kotlin.math.sin(radians)
            // Rotating (0, 1, 0) by π/2 gives about (0, 0, 1), since the old y feeds the new z.
            val newY = (y * cosA) - (z * sinA)
            z = ((z * cosA) + (y * sinA)).toFloat()
            y = newY.toFloat()
        }
        return this
    }

    /**
     * The comparison is exact, with no tolerance, so results that differ only by rounding compare
     * unequal.
     */
    fun isEqualTo(pos: Vector): Boolean = x == pos.x && y == pos.y && z == pos.z

    fun add(pos: Vector) = addComponents(pos.x, pos.y, pos.z)

    fun addComponents(dx: Float, dy: Float, dz: Float): Vector {
        x += dx
        y += dy
        z += dz
        return this
    }

    fun subtract(pos: Vector) = subtractComponents(pos.x, pos.y, pos.z)

    fun subtractComponents(dx: Float, dy: Float, dz: Float): Vector {
        x -= dx
        y -= dy
        z -= dz
        return this
    }

    fun multiply(pos: Vector) = multiplyComponents(pos.x, pos.y, pos.z)

    fun multiplyComponents(fx: Float, fy: Float, fz: Float): Vector {
        x *= fx
        y *= fy
        z *= fz
        return this
    }

    fun scale(f: Float): Vector {
        x *= f
        y *= f
        z *= f
        return this
    }

    /**
     * Scaling (1, 0, 0) by 2, rotating it about z by π/2 and then translating it by (0, 0, 5)
     * gives about (0, 2, 5).
     */
    fun transform(translation: Vector, rotation: Vector, scale: Vector): Vector {
        multiply(scale)
        rotate(rotation)
        add(translation)
        return this
    }

    /**
     * Unlike the other mutators, this returns Unit, so it cannot be chained. A fraction of 0.5
     * from (0, 0, 0) toward (2, 4, 6) leaves (1, 2, 3).
     */
    fun lerpTo(pos: Vector, fraction: Float) {
        lerpComponents(pos.x, pos.y, pos.z, fraction)
    }

    fun lerpComponents(endX: Float, endY: Float, endZ: Float, fraction: Float): Vector {
        x = lerp(x, endX, fraction)
        y = lerp(y, endY, fraction)
        z = lerp(z, endZ, fraction)
        return this
    }
}
