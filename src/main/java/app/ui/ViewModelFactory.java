/*
 * Creates view models for a ViewModelProvider from a single shared repository. create() checks the
 * requested class against each known view model in turn and builds the first match. It casts the
 * repository to the type that view model's constructor takes, while SharedViewModel gets it
 * uncast. A class that matches none of them throws IllegalArgumentException.
 */
package app.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.AccountViewModel;
import auth.AuthViewModel;
import app.browse.BrowseViewModel;
import viewmodel.CategoriesViewModel;
import app.feed.FeedViewModel;
import app.home.viewmodel.HomeViewModel;
import app.repository.AuthRepository;
import app.repository.CategoriesRepository;
import app.repository.StatusesRepository;
import updatepassword.UpdatePasswordViewModel;
import app.shared.SharedViewModel;
import viewmodel.StatusesViewModel;
import updateprofile.UpdateProfileViewModel;
import base.BaseViewModel;
import base.Repository;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * One repository serves every request, so its runtime type must suit whichever view model is
     * asked for.
     */
    public final Repository repository;

    public ViewModelFactory(Repository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");

        this.repository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        T t;

        // isAssignableFrom is true when cls is the named class or one of its supertypes. A request
        // for a common supertype therefore matches the earliest branch, so the order of the checks
        // matters.
        if (cls.isAssignableFrom(AuthViewModel.class)) {
            // Throws ClassCastException when the repository is not an AuthRepository, for example
            // a factory built with a StatusesRepository.
            BaseViewModel authViewModel = new AuthViewModel((AuthRepository) this.repository);
            // T is erased, so this cast is unchecked and cannot fail here.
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
        } else if (cls.isAssignableFrom(UpdatePasswordViewModel.class)) {
            BaseViewModel sessionViewModel = new UpdatePasswordViewModel((AuthRepository) this.repository);
            t = (T) sessionViewModel;
        } else if (cls.isAssignableFrom(UpdateProfileViewModel.class)) {
            BaseViewModel userViewModel = new UpdateProfileViewModel((AuthRepository) this.repository);
            t = (T) userViewModel;
        } else if (cls.isAssignableFrom(FeedViewModel.class)) {
            BaseViewModel feedViewModel = new FeedViewModel((StatusesRepository) this.repository);
            t = (T) feedViewModel;
        } else if (cls.isAssignableFrom(BrowseViewModel.class)) {
            BaseViewModel browseViewModel = new BrowseViewModel((StatusesRepository) this.repository);
            t = (T) browseViewModel;
        } else {
            // Reached only after all nine earlier checks fail.
            if (!cls.isAssignableFrom(SharedViewModel.class)) {
                throw new IllegalArgumentException("ViewModelClass Not found");
            }

            // The repository is passed without a cast, so any repository type works for this view
            // model.
            BaseViewModel sharedViewModel = new SharedViewModel(this.repository);
            t = (T) sharedViewModel;
        }

        return t;
    }
}
