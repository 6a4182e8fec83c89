package com.obnerex.community.sfdcid

import java.util.regex.Pattern

import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

/**
 * Redacts Salesforce IDs found in strings. By default only User IDs (prefix `005`) are redacted.
 * How many characters of each ID are kept, and at which end, is configured through [Builder].
 */
class GdprRedactor(
    private val redactedSymbol: Char,
    private val nonRedactedLength: Int,
    private val maxTotalLength: Int,
    private val anchorNonRedacted: Anchor,
    private val redactUserIdsOnly: Boolean,
    private val onMapRedacted: ((String) -> String)?
) {

    /**
     * Chooses which end of each ID keeps its nonRedactedLength characters; the redacted symbols
     * fill the rest.
     */
    enum class Anchor {
        BEGIN,
        END
    }

    /**
     * Replaces every 15- or 18-character ID-shaped run in the string and copies the text between
     * matches unchanged.
     */
    fun redactAll(string: String): String {
        val matcher = USER_ID.matcher(string)
        val buffer = StringBuffer()
        while (matcher.find()) {
            val prefix = matcher.group(1) ?: ""
            // group(1) is the first five characters of the match, so the 005 check looks only at
            // where the match starts.
            if (redactUserIdsOnly && !isUserId(prefix)) {
                matcher.appendReplacement(buffer, matcher.group())
            } else {
                val builder = StringBuilder()
                val total = matcher.group(0).orEmpty()
                if (anchorNonRedacted == Anchor.BEGIN) {
                    builder.append(total.subSequence(0, nonRedactedLength))
                }
                // The output is capped at maxTotalLength. For an 18-character match with
                // maxTotalLength 10 and nonRedactedLength 4, this gives 6 symbols plus 4 kept
                // characters, 10 in all.
                val numToRedact = max(min(total.length, maxTotalLength) - nonRedactedLength, 0)
                repeat(numToRedact) {
                    builder.append(redactedSymbol)
                }
                if (anchorNonRedacted == Anchor.END) {
                    builder.append(total.subSequence(total.length - nonRedactedLength, total.length))
                }
                // The mapper receives the fully built redacted text, and its result replaces the
                // match.
                val replacement = onMapRedacted?.invoke(builder.toString()) ?: builder.toString()
                matcher.appendReplacement(buffer, replacement)
            }
        }
        matcher.appendTail(buffer)
        return buffer.toString()
    }

    /**
     * Returns null when the input is not a valid ID or is not a User ID, whatever
     * redactUserIdsOnly says. The redacted text is built from the 18-character form, even for
     * 15-character input.
     */
    fun redact(id: CharSequence): RedactedSfdcId? {
        return try {
            val sfdcId = SfdcId.from(id)
            if (isUserId(sfdcId.toString())) {
                RedactedSfdcId(sfdcId, redactAll(sfdcId.toString()))
            } else {
                null
            }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * The length check keeps subSequence from failing on input shorter than three characters.
     */
    private fun isUserId(string: String) =
        string.length >= ID_PREFIX_LENGTH && string.subSequence(0, ID_PREFIX_LENGTH) == USER_ID_PREFIX

    class Builder internal constructor(
        private var redactedSymbol: Char,
        private var maxTotalLength: Int,
        private var redactUserIdsOnly: Boolean
    ) {
        /**
         * With these defaults nothing is kept, so an 18-character ID becomes 18 symbols.
         */
        private var nonRedactedLength = 0
        private var anchorNonRedacted = Anchor.END
        private var onMapRedacted: ((String) -> String)? = null

        fun anchorNonRedacted(anchorNonRedacted: Anchor) = apply {
            this.anchorNonRedacted = anchorNonRedacted
        }

        /**
         * If `true`, only the redactions of strings with the prefix `005` should be performed.
         * The default for this setting is `true`.
         */
        fun redactUserIdsOnly(redactUserIdsOnly: Boolean) = apply {
            this.redactUserIdsOnly = redactUserIdsOnly
        }

        /**
         * The symbol to use when redacting IDs. By default, this is the asterisk: `*`
         */
        fun redactedSymbol(redactedSymbol: Char) = apply {
            this.redactedSymbol = redactedSymbol
        }

        /**
         * The maximum length of a redacted string. This property limits the total length of
         * the string - combined of redacted symbols and non-redacted characters.
         */
        fun maxTotalLength(maxTotalLength: Int) = apply {
            this.maxTotalLength = maxTotalLength
        }

        /**
         * The length of the portion of the string that should be left untouched. The way
         * this characters of [nonRedactedLength] portion are selected depends upon the
         * [anchorNonRedacted] property.
         */
        fun nonRedactedLength(nonRedactedLength: Int) = apply {
            this.nonRedactedLength = nonRedactedLength
        }

        fun onMapRedacted(onMapRedacted: ((String) -> String)?) = apply {
            this.onMapRedacted = onMapRedacted
        }

        /**
         * Enforces 0 <= nonRedactedLength <= maxTotalLength <= 18 before building.
         */
        fun build(): GdprRedactor {
            if (maxTotalLength > DEFAULT_MAX_TOTAL_LENGTH) {
                throw IllegalArgumentException("The maximum total length is $DEFAULT_MAX_TOTAL_LENGTH")
            } else if (maxTotalLength < 0) {
                throw IllegalArgumentException("The minimum total length is 0")
            } else if (nonRedactedLength > maxTotalLength) {
                throw IllegalArgumentException("The non-redacted length ($nonRedactedLength) cannot exceed the maximum total length ($maxTotalLength)")
            } else if (nonRedactedLength < 0) {
                throw IllegalArgumentException("The minimum non-redacted length is 0.")
            }

            return GdprRedactor(
                redactedSymbol,
                nonRedactedLength,
                maxTotalLength,
                anchorNonRedacted,
                redactUserIdsOnly,
                onMapRedacted
            )
        }
    }

    companion object {
        private const val DEFAULT_REDACTED_SYMBOL = '*'
        const val DEFAULT_MAX_TOTAL_LENGTH = 18
        private const val USER_ID_PREFIX = "005"
        private const val ID_PREFIX_LENGTH = 3
        /**
         * The pattern is not anchored, so IDs inside longer text are found. The 12-character
         * branch is tried first, so an 18-character ID matches whole rather than only its first 15
         * characters.
         */
        private val USER_ID = Pattern.compile("([0-9A-Za-z]{5})[0]([0-9A-Za-z]{12}|[0-9A-Za-z]{9})")

        @JvmStatic
        fun builder() = Builder(
            DEFAULT_REDACTED_SYMBOL,
            DEFAULT_MAX_TOTAL_LENGTH,
            true
        )
    }
}
