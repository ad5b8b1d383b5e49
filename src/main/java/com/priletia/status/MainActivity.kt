/*
 * Wires the bottom navigation bar to the nav host's NavController in both directions: a tap
 * navigates to the destination with the item's id, and every destination change marks the matching
 * item. Adding the destination listener also reports the current destination at once, so the start
 * item is marked on launch.
 */
package com.priletia.status

import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.ui.LocaleActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The launcher: hosts the main screens in nav_host_fragment_activity_main with the bottom menu
 * between them. navigation-ui is not served, so the menu and the NavController are wired here by
 * hand: an item leads to the destination with its id, and the item of the destination shown is
 * marked.
 */
class MainActivity : LocaleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // requireViewById and the NavHostFragment cast throw if the layout lacks either view, so
        // onCreate fails at once.
        val navView = ActivityCompat.requireViewById<BottomNavigationView>(this, R.id.nav_view)
        val navController = (supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController

        // Returning true marks the tapped item. After navigating to a fragment, the current
        // destination is the item's, so the result is true; an activity destination leaves it
        // unchanged, so the result is false; tapping the item already shown skips navigation and
        // returns true.
        navView.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id != item.itemId) {
                // Back from any main screen leads to home, and a screen is not stacked on itself.
                navController.navigate(
                    item.itemId,
                    null,
                    NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setPopUpTo(navController.graph.startDestinationId, false)
                        .build()
                )
            }
            // An activity destination (adding a status) opens over this screen and marks nothing.
            navController.currentDestination?.id == item.itemId
        }
        // Destinations outside the menu (search) leave the mark where it was.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            navView.menu.findItem(destination.id)?.isChecked = true
        }
    }
}
