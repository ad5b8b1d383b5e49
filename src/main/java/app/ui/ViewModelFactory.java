package app.ui;

import androidx.lifecycle.j0_2;
import androidx.lifecycle.l0_2;

import app.account.AccountViewModel;
import app.auth.AuthViewModel;
import app.browse.BrowseViewModel;
import app.categories.CategoriesViewModel;
import app.feed.FeedViewModel;
import app.home.viewmodel.HomeViewModel;
import app.repository.AuthRepository;
import app.repository.CategoriesRepository;
import app.repository.StatusesRepository;
import app.session.SessionViewModel;
import app.shared.SharedViewModel;
import app.statuses.StatusesViewModel;
import app.user.UserViewModel;

/**
 * One factory serves every model listed below, and all of them share this repository.
 */
public final class ViewModelFactory extends l0_2.c_2 {

    public final Repository repository;

    public ViewModelFactory(Repository repository) {
        w4.a_2.g(repository, "repository");

        this.repository = repository;
    }

    @Override
    public <T extends j0_2> T a(Class<T> cls) {
        // isAssignableFrom also matches a requested supertype, so the first listed subclass wins
        // and branch order matters.
        T t;

        if (cls.isAssignableFrom(AuthViewModel.class)) {
            // The shared repository is cast to the type each model needs. A mismatch throws
            // ClassCastException at creation time.
            BaseViewModel authViewModel = new AuthViewModel((AuthRepository) this.repository);
            t = (T) authViewModel;
        } else if (cls.isAssignableFrom(HomeViewModel.class)) {
            BaseViewModel homeViewModel = new HomeViewModel((StatusesRepository) this.repository);
            t = (T) homeViewModel;
        } else if (cls.isAssignableFrom(CategoriesViewModel.class)) {
            BaseViewModel categoriesViewModel = new CategoriesViewModel((CategoriesRepository) this.repository);
            t = (T) categoriesViewModel;
        } else if (cls.isAssignableFrom(StatusesViewModel.class)) {
            BaseViewModel statusesViewModel = new StatusesViewModel((StatusesRepository) this.repository);
            t = (T) statusesViewModel;
        } else if (cls.isAssignableFrom(AccountViewModel.class)) {
            BaseViewModel accountViewModel = new AccountViewModel((AuthRepository) this.repository);
            t = (T) accountViewModel;
        } else if (cls.isAssignableFrom(SessionViewModel.class)) {
            BaseViewModel sessionViewModel = new SessionViewModel((AuthRepository) this.repository);
            t = (T) sessionViewModel;
        } else if (cls.isAssignableFrom(UserViewModel.class)) {
            BaseViewModel userViewModel = new UserViewModel((AuthRepository) this.repository);
            t = (T) userViewModel;
        } else if (cls.isAssignableFrom(FeedViewModel.class)) {
            BaseViewModel feedViewModel = new FeedViewModel((StatusesRepository) this.repository);
            t = (T) feedViewModel;
        } else if (cls.isAssignableFrom(BrowseViewModel.class)) {
            BaseViewModel browseViewModel = new BrowseViewModel((StatusesRepository) this.repository);
            t = (T) browseViewModel;
        } else {
            // Any class not listed fails with IllegalArgumentException.
            if (!cls.isAssignableFrom(SharedViewModel.class)) {
                throw new IllegalArgumentException("ViewModelClass Not found");
            }

            // Only SharedViewModel receives the repository without a cast.
            BaseViewModel sharedViewModel = new SharedViewModel(this.repository);
            t = (T) sharedViewModel;
        }

        return t;
    }
}
