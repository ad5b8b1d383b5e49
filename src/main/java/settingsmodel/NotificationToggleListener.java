/*
 * Listener for the notifications switch: it stores the new state under NOTIFICATION_KEY, then
 * subscribes to or unsubscribes from the App's topic through Firebase Messaging. The completion
 * goes to a CallbackHandler wrapped around a PendingResult, or to FcmUnsubscribeListener.PRIMARY.
 */
package settingsmodel;

import android.widget.CompoundButton;

import app.json.adapter.FcmUnsubscribeListener;
import app.transport.CallbackHandler;
import app.tasks.PendingResult;

import com.google.firebase.messaging.FirebaseMessaging;
import com.priletia.status.App;
import com.priletia.status.ui.settings.SettingsFragment;

import userpreferences.AppPreferences;

/**
 * The settings' notifications switch: saves the choice and subscribes to the app's topic, or
 * unsubscribes from it; the outcome is only logged.
 */
public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public NotificationToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The choice is stored before the asynchronous Firebase call, so it stays saved even if
        // the task fails. The switch is never reverted here.
        AppPreferences.HOLDER.get(fragment.requireContext()).prefs.edit().putBoolean(AppPreferences.NOTIFICATION_KEY, isChecked).apply();
        App app = App.Companion.getInstance();
        if (isChecked) {
            // A new CallbackHandler is built for each completion, from the App and the finished
            // task.
            FirebaseMessaging.getInstance().subscribeToTopic(app.getTopic()).addOnCompleteListener(task -> new CallbackHandler(app).onComplete(new PendingResult(task)));
        } else {
            // Both branches use app.getTopic(), so switching off undoes the subscription that
            // switching on made.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(app.getTopic()).addOnCompleteListener(FcmUnsubscribeListener.PRIMARY);
        }
    }
}
