package app.shared

import base.BaseViewModel
import base.Repository

/**
 * The model of screens with no API of their own, such as settings (which names it
 * settingsmodel.SettingsViewModel).
 */
class SharedViewModel(repository: Repository) : BaseViewModel(repository)
