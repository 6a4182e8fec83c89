package com.obnerex.community.activity

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.textfield.TextInputLayout
import com.obnerex.community.R
import com.obnerex.community.faultcheck.TestConnectionResult
import kotlinx.coroutines.CompletableDeferred

class UrlTextInputLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {

    /**
     * Completed with the inner EditText once it is attached to the layout.
     */
    private val editText = CompletableDeferred<EditText>()

    /**
     * Setting this shows the required helper text or clears and hides it. setTestUrlResult also
     * reads it to decide whether an empty URL is an error.
     */
    var isRequired: Boolean = true
        set(value) {
            helperText = if (value) helperTextRequired else null
            isHelperTextEnabled = value
            field = value
        }

    private val helperTextRequired: String
    private val helperTextEmptyUrl: String
    private val helperTextInvalidUrl: String
    private val helperTextConnectionFailed: String
    private val helperTextIncompleteCert: String
    private val helperTextInvalidCert: String

    /**
     * When true, a failed connection test is still accepted as a success with the tested URL.
     */
    var ignoreTestErrors = false

    var urlType: UrlType

    init {
        prefixText = "https://"
        endIconMode = END_ICON_CLEAR_TEXT
        isErrorEnabled = true

        val typedArray =
                context.theme.obtainStyledAttributes(
                        attrs,
                        R.styleable.UrlTextInputLayout,
                        0,
                        0
                )

        try {
            var typeId = typedArray.getInt(
                    R.styleable.UrlTextInputLayout_urlType,
                    UrlType.Any.attrIdx
            )
            // Picks the UrlType whose attrIdx equals the attribute value; first throws
            // NoSuchElementException if no value matches.
            urlType = UrlType.values().first { it.attrIdx == typeId }

            // Applied only once the EditText is attached, because the testUrl setter does nothing
            // without one.
            typedArray.getString(R.styleable.UrlTextInputLayout_url)?.let { url -> addOnEditTextAttachedListener { testUrl = url } }

            helperTextRequired = typedArray.getString(
                R.styleable.UrlTextInputLayout_requiredText,
            ) ?: "*Required"

            // This must come after helperTextRequired is assigned, because the isRequired setter
            // reads that field.
            isRequired = typedArray.getBoolean(R.styleable.UrlTextInputLayout_required, true)

            helperTextEmptyUrl = typedArray.getString(
                R.styleable.UrlTextInputLayout_emptyFailureText
            ) ?: context.getString(
                R.string.playground_invalid_url_empty_url
            )

            helperTextInvalidUrl = typedArray.getString(
                    R.styleable.UrlTextInputLayout_invalidUrlText
            ) ?: context.getString(
                R.string.playground_invalid_url_invalid_url
            )

            helperTextConnectionFailed = typedArray.getString(
                    R.styleable.UrlTextInputLayout_connectionFailedText
            ) ?: context.getString(
                R.string.community_request_failed_error
            )

            helperTextIncompleteCert = typedArray.getString(
                    R.styleable.UrlTextInputLayout_incompleteCertText
            ) ?: context.getString(
                R.string.playground_validation_error_cert_chain
            )

            helperTextInvalidCert = typedArray.getString(
                    R.styleable.UrlTextInputLayout_invalidCertText
            ) ?: context.getString(
                R.string.playground_validation_error_cert_invalid
            )
        } finally {
            // Done in finally, so the TypedArray is released even if a lookup throws.
            typedArray.recycle()
        }

        addOnEditTextAttachedListener {
            // complete takes effect only on the first call, so a later attachment leaves the first
            // EditText in the deferred; a null editText throws here.
            editText.complete(it.editText!!)

            it.editText?.removeSchemaOnLostFocus()
        }
    }

    /**
     * Enabling puts a spinning progress drawable in place of the end icon, with an 11dp radius and
     * a 2dp stroke. Disabling restores the clear-text icon.
     */
    fun setSpinnerEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            endIconMode = END_ICON_NONE
            endIconDrawable = CircularProgressDrawable(context).apply {
                centerRadius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    11f,
                    resources.displayMetrics
                )
                strokeWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    resources.displayMetrics
                )
                setColorSchemeColors(ContextCompat.getColor(context, R.color.facadePrimary))
                start()
            }
        } else {
            endIconMode = END_ICON_CLEAR_TEXT
        }
    }

    /**
     * Returns true for a successful test, for an empty field that is not required, and for a
     * failed connection while ignoreTestErrors is set. In the accepted cases that carry a URL, the
     * field text is rewritten to that URL with its scheme stripped.
     */
    fun setTestUrlResult(
            testUrlResult: TestUrlResult
    ): Boolean {
        error = null
        val urlResult = when (testUrlResult) {
            is TestUrlResult.Success -> {
                error = null
                testUrl = testUrlResult.url.toString()
                GetUrlResult.Success(url = testUrlResult.url)
            }
            is TestUrlResult.Error.Empty -> {
                // Empty input is an error only when the field is required; otherwise the result is
                // SuccessButEmpty with no message.
                if (isRequired) {
                    error = helperTextEmptyUrl
                    GetUrlResult.Error(testUrlError = testUrlResult)
                } else {
                    error = null
                    GetUrlResult.SuccessButEmpty
                }
            }
            is TestUrlResult.Error.Invalid -> {
                error = helperTextInvalidUrl
                GetUrlResult.Error(testUrlResult)
            }
            is TestUrlResult.Error.TestConnectionFailed -> {
                if (ignoreTestErrors) {
                    error = null
                    testUrl = testUrlResult.url.toString()
                    GetUrlResult.Success(url = testUrlResult.url)
                } else {
                    // For example, HttpError with code 404 puts "404" into the request-failed
                    // message. Unknown-host and not-connectable errors share one message.
                    error = when (val testConnectionError = testUrlResult.testConnectionError) {
                        is TestConnectionResult.Error.HttpError -> context.getString(
                                R.string.community_request_failed_error_code,
                                testConnectionError.code.toString()
                        )
                        is TestConnectionResult.Error.NotConnectable,
                        TestConnectionResult.Error.UnknownHost -> helperTextConnectionFailed
                        TestConnectionResult.Error.CertificateChainIncomplete -> helperTextIncompleteCert
                        TestConnectionResult.Error.CertificateInvalid -> helperTextInvalidCert
                    }
                    GetUrlResult.Error(testUrlResult)
                }
            }
        }
        // Only the two success kinds give true; GetUrlResult.Error gives false.
        return urlResult is GetUrlResult.Success || urlResult is GetUrlResult.SuccessButEmpty
    }

    var testUrl: String?
        get() = getEditText()?.run {
            this.removeSchema()
            "https://${this.text}"
        }
        set(value) {
            getEditText()?.run {
                this.setText(value)
                this.removeSchema()
            }
        }
}
