package validators

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation
import updateprofile.RequiredFieldRule

/** The login email is required: the one required-field rule. */
object LoginEmailRequired : SimpleCustomValidation by RequiredFieldRule
