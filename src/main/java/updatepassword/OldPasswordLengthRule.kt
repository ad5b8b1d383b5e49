package updatepassword

import auth.PasswordValidator
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation

/** The current password's length: the one password-length rule. */
object OldPasswordLengthRule : SimpleCustomValidation by PasswordValidator.LENGTH
