/*
 * A screen whose only job is to put AddStatusFragment into R.id.container when it is first
 * created.
 */
package com.priletia.status.ui.status.new_

import android.os.Bundle
import app.ui.LocaleActivity
import com.priletia.status.R

/**
 * Hosts AddStatusFragment, which closes this screen once the status is uploaded.
 */
class AddStatusActivity : LocaleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_status)
        // After a restore the fragment manager brings the fragment back itself.
        if (savedInstanceState == null) {
            // replace removes anything already in the container, so the container holds just this
            // one fragment.
            supportFragmentManager.beginTransaction().replace(R.id.container, AddStatusFragment()).commit()
        }
    }
}
