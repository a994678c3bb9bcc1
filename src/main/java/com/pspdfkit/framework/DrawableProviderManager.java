/*
 * Keeps registered PdfDrawableProviders in a ListenerSet and republishes them as lists through Rx
 * observables. The set's change callback pushes a new ProviderUpdate into a BehaviorProcessor that
 * starts with one update. Every subscriber therefore gets a list at once, and another after each
 * change the callback reports. Each emission only triggers a fresh read of the providers; the
 * ProviderUpdate value itself is never read.
 */
package com.pspdfkit.framework;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.pspdfkit.framework.utilities.ListenerSet;
import com.pspdfkit.framework.utilities.Preconditions;
import com.pspdfkit.ui.drawable.PdfDrawableManager;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DrawableProviderManager implements PdfDrawableManager {

    @NonNull
    private final ListenerSet<PdfDrawableProvider> providers;

    /**
     * Emits a new update whenever the set of providers changes.
     */
    private BehaviorProcessor<ProviderUpdate> updateProcessor =
            BehaviorProcessor.createDefault(new ProviderUpdate());
    private Scheduler scheduler;

    /**
     * Lets tests pass their own scheduler; the public constructor uses the computation scheduler.
     */
    @VisibleForTesting
    private DrawableProviderManager(Scheduler scheduler) {
        providers = new ListenerSet<>(changedSet -> onProvidersChanged(changedSet));
        this.scheduler = scheduler;
    }

    private void onProvidersChanged(ListenerSet changedSet) {
        updateProcessor.onNext(new ProviderUpdate());
    }

    public DrawableProviderManager() {
        this(Schedulers.computation());
    }

    /**
     * Add a provider for custom rendering, to remove call {@link #removeDrawableProvider
     * (PdfDrawableProvider)}.
     *
     * @param drawableProvider Provider to add.
     */
    @Override
    public void addDrawableProvider(@NonNull PdfDrawableProvider drawableProvider) {
        Preconditions.checkNotNull(drawableProvider, "drawableProvider");

        providers.add(drawableProvider);
    }

    /**
     * Remove drawable providers when they are no longer needed.
     *
     * @param pageDrawableProvider Previously added provider that should no longer be called.
     */
    @Override
    public void removeDrawableProvider(@NonNull PdfDrawableProvider pageDrawableProvider) {
        Preconditions.checkNotNull(pageDrawableProvider, "drawableProvider");

        providers.remove(pageDrawableProvider);
    }

    public Observable<List<PdfDrawableProvider>> observeDrawableProvidersForPage(
            @IntRange(from = 0) int pageIndex) {
        return updateProcessor.toObservable()
                .map(update -> filterForPage(pageIndex, update))
                .subscribeOn(scheduler);
    }

    public Observable<List<PdfDrawableProvider>> observeDrawableProviders() {
        return updateProcessor.toObservable()
                .map(update -> loadProviders(update))
                .subscribeOn(scheduler);
    }

    private List<PdfDrawableProvider> loadProviders(ProviderUpdate update) throws Exception {
        // A new list, so later changes to the set do not alter lists already emitted.
        return new ArrayList<>(providers.getAll());
    }

    private List<PdfDrawableProvider> filterForPage(int pageIndex, ProviderUpdate update) throws Exception {
        List<PdfDrawableProvider> items = new ArrayList<>();
        for (PdfDrawableProvider provider : providers) {
            Set<Integer> filteredPages = provider.getFilteredPages();
            // Compared by reference: only the NO_FILTERED_PAGES instance means every page, and any
            // other set limits the pages. For example, filtered pages {0, 2} skip this provider
            // for page 1.
            if (filteredPages != PdfDrawableProvider.NO_FILTERED_PAGES &&
                    !filteredPages.contains(pageIndex)) {
                continue;
            }
            items.add(provider);
        }
        return items;
    }
}
