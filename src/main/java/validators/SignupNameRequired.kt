package validators

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation
import updateprofile.RequiredFieldRule

/** The sign-up name is required: the one required-field rule. */
object SignupNameRequired : SimpleCustomValidation by RequiredFieldRule
