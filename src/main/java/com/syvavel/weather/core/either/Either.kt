package com.syvavel.weather.core.either

/**
 * Represents a value of one of two possible types (a disjoint union).
 * Instances of Either are either an instance of [Left] or [Right].
 * FP Convention dictates that Left is used for "failure"
 * and Right is used for "success".
 *
 * @see Left
 * @see Right
 */
sealed class Either<out L, out R> {
    /** * Represents the left side of [Either] class which by convention is a "Failure". */
    class Left<out L>(val left: L) : Either<L, Nothing>() {
        /**
         * Equal only to another Left holding an equal value. The type argument is erased, so it is
         * not compared, and a Right with the same value is never equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Left<*>) return false
            if (left != other.left) return false
            return true
        }

        /**
         * Consistent with equals: equal values give equal hashes, and a null value hashes to 0.
         */
        override fun hashCode(): Int {
            return left.hashCode()
        }
        override fun toString() = "Left(a=$left)"
    }

    /** * Represents the right side of [Either] class which by convention is a "Success". */
    class Right<out R>(val right: R): Either<Nothing, R>() {
        /**
         * Same rule as Left.equals, applied to Right.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Right<*>) return false
            if (right != other.right) return false
            return true
        }

        override fun hashCode(): Int {
            return right.hashCode()
        }
        override fun toString() = "Right(b=$right)"
    }

    /**
     * Applies fnL if this is a [Left] or fnR if this is a [Right].
     * @see Left
     * @see Right
     */
    fun fold(fnL: (L) -> Unit = {}, fnR: (R) -> Unit = {}) =
        when (this) {
            is Left -> fnL(left)
            is Right -> fnR(right)
        }
}
