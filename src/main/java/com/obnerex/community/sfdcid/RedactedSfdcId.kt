/*
 * Pairs a validated SfdcId with its redacted text and behaves as that text: CharSequence calls,
 * length, hashing and toString all use only the redacted form.
 */
package com.obnerex.community.sfdcid

class RedactedSfdcId(
    val sfdcId: SfdcId,
    val redacted: CharSequence
) : CharSequence by redacted {

    override val length: Int = redacted.length

    /**
     * Instances with different IDs but identical redacted text are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RedactedSfdcId

        if (redacted != other.redacted) return false

        return true
    }

    override fun hashCode(): Int {
        return redacted.hashCode()
    }

    override fun toString(): String {
        return redacted.toString()
    }

}
