package updatepassword

import auth.PasswordValidator
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation

/** The new password's length: the one password-length rule. */
object NewPasswordLengthRule : SimpleCustomValidation by PasswordValidator.LENGTH
