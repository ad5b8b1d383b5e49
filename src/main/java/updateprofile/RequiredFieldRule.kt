/*
 * Shared required-field check, used through delegation by the login and sign-up email rules.
 */
package updateprofile

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation

/** A required field: something besides blanks was typed. */
object RequiredFieldRule : SimpleCustomValidation {
    override fun compare(input: String): Boolean = input.trim().isNotEmpty()
}
