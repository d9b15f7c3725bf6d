/*
 * Stores a quaternion as four floats in x, y, z, w order, starting as the identity (0,0,0,1), and
 * multiplies it into a caller-supplied output object. vector returns a reused scratch array, not a
 * fresh copy, so its contents change on the next vector read, reset or multiply whose output is
 * its own argument.
 */
package com.kk.model

import java.util.Arrays

class Quaternion {
    private val tmpVector = floatArrayOf(0F, 0F, 0F, 0F)
    private val points = floatArrayOf(0f, 0f, 0f, 1f)

    var x: Float
        get() = points[0]
        set(x) {
            points[0] = x
        }

    var y: Float
        get() = points[1]
        set(y) {
            points[1] = y
        }

    var z: Float
        get() = points[2]
        set(z) {
            points[2] = z
        }

    var w: Float
        get() = points[3]
        set(w) {
            points[3] = w
        }

    val vector: FloatArray
        get() {
            points.copyInto(tmpVector)
            return tmpVector
        }

    fun set(quaternion: Quaternion) {
        val points = points
        val otherPoints = quaternion.points
        points[0] = otherPoints[0]
        points[1] = otherPoints[1]
        points[2] = otherPoints[2]
        points[3] = otherPoints[3]
    }

    /**
     * Writes the Hamilton product this * lQuat, with this on the left, into outQuat; e.g. identity
     * times q gives q.
     */
    fun multiplyByQuat(lQuat: Quaternion, outQuat: Quaternion) {
        // This class has no equals override, so != compares references. All four results are
        // computed before any write, so outQuat may be this.
        if (lQuat != outQuat) {
            val nw = (points[3] * lQuat.points[3] - points[0] * lQuat.points[0]
                    - points[1] * lQuat.points[1] - points[2] * lQuat.points[2])
            val nx = (points[3] * lQuat.points[0] + points[0] * lQuat.points[3]
                    + points[1] * lQuat.points[2] - points[2] * lQuat.points[1])
            val ny = (points[3] * lQuat.points[1] + points[1] * lQuat.points[3]
                    + points[2] * lQuat.points[0] - points[0] * lQuat.points[2])
            val nz = (points[3] * lQuat.points[2] + points[2] * lQuat.points[3]
                    + points[0] * lQuat.points[1] - points[1] * lQuat.points[0])
            outQuat.points[3] = nw
            outQuat.points[0] = nx
            outQuat.points[1] = ny
            outQuat.points[2] = nz
        } else {
            // Here outQuat is lQuat, so its inputs are cached in locals and tmpVector before
            // writing the results overwrites them.
            var lx = lQuat.points[0]
            var ly = lQuat.points[1]
            var lz = lQuat.points[2]
            var lw = lQuat.points[3]
            tmpVector[0] = lx
            tmpVector[1] = ly
            tmpVector[2] = lz
            tmpVector[3] = lw

            outQuat.points[3] = points[3] * tmpVector[3] - points[0] * lx - points[1] * ly -
                    points[2] * lz
            outQuat.points[0] = points[3] * lx + points[0] * lw + points[1] * lz - points[2] * ly
            lw = tmpVector[3]
            lx = tmpVector[0]
            ly = tmpVector[1]
            lz = tmpVector[2]
            outQuat.points[1] = points[3] * ly + points[1] * lw + points[2] * lx - points[0] * lz
            outQuat.points[2] = points[3] * lz + points[2] * lw + points[0] * ly - points[1] * lx
        }
    }

    /**
     * Restores the identity (0,0,0,1) and zeroes the scratch array.
     */
    fun reset() {
        tmpVector.fill(0f)
        points.fill(0f)
        points[3] = 1f
    }

    override fun toString(): String {
        return Arrays.toString(points)
    }
}
