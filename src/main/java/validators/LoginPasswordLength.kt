package validators

import auth.PasswordValidator
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation

/** The login password's length: the one password-length rule. */
object LoginPasswordLength : SimpleCustomValidation by PasswordValidator.LENGTH
