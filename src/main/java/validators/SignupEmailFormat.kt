package validators

import app.json.adapter.EmailValidator
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation

/** The sign-up email's format rule: the email rule of app.json.adapter.EmailValidator. */
object SignupEmailFormat : SimpleCustomValidation by EmailValidator.PRIMARY
