/*
 * Checks a password's length after trimming, with LENGTH as the shared six-character rule.
 */
package auth

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation

/**
 * A password rule: at least [minLength] characters once trimmed, as the forms send it.
 */
class PasswordValidator(private val minLength: Int) : SimpleCustomValidation {

    /**
     * With LENGTH, "  abc12  " trims to 5 characters and fails, while "abc123" passes.
     */
    override fun compare(input: String): Boolean = input.trim().length >= minLength

    companion object {
        /** The length every password form asks for. */
        @JvmField
        val LENGTH = PasswordValidator(6)
    }
}
