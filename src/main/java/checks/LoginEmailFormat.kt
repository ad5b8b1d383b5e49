package checks

import app.transport.EmailValidator
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation

/** The login email's format rule: the email rule of app.transport.EmailValidator. */
object LoginEmailFormat : SimpleCustomValidation by EmailValidator.ADAPTER_1
