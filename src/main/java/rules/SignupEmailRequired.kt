package rules

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation
import updateprofile.RequiredFieldRule

/** The sign-up email is required: the one required-field rule. */
object SignupEmailRequired : SimpleCustomValidation by RequiredFieldRule
