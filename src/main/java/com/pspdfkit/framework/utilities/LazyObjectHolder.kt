package com.pspdfkit.framework.utilities

import android.annotation.SuppressLint
import com.pspdfkit.utils.PdfLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject

/**
 * Using this when you need to set an object to this holder from main thread
 * and then consume it from another thread reactively.
 * Whenever there is an attempt to consume, you will either get the object immediately,
 * or you will get it when the object is set.
 *
 * @param T An object type you want to hold.
 */
class LazyObjectHolder<T> {
    /**
     * Use this scheduler when you want to execute a task.
     * Keep in mind this is single threaded executor and any other task that needs
     * to be synchronized with object set call should run in it.
     */
    private val scheduler = Schedulers.single()

    /**
     * In case any of the tasks that are called using this holder crashes.
     */
    private var errorHandler: Consumer<Throwable>? = null

    /**
     * An object that is being held in this holder.
     */
    var lazyObject: T? = null
        /**
         * Only setObject and reset change this, so outside code can read the object but not
         * replace it.
         */
        private set

    /**
     * This is a hot observable, so when object set call is performed
     * It should be immediately emitted to every either subscribed observer or new observer
     * That tries to access object
     */
    private var tasksSubject : ReplaySubject<T> = ReplaySubject.create(1)

    /**
     * A computed property for most common [.lazyObject] use case.
     */
    val isLoaded: Boolean
        get() = lazyObject != null

    /**
     * Gets single object of [.lazyObject] and if not available subscribes directly to [.tasksSubject].
     *
     * Subscribes on the holder's scheduler and observes on the main thread.
     *
     * @return A Single satisfying logic described above.
     */
    val objectSingle: Single<T>
        get() {
            // Read once into a local so the null check and the emitted value are the same object,
            // even if reset runs in between.
            val lazyObject = this.lazyObject
            if (lazyObject != null) {
                return Single.just(lazyObject)
            } else {
                // The subject replays its one value to late subscribers. If reset completes it
                // first, this Single fails with NoSuchElementException.
                return tasksSubject.firstOrError()
                        .subscribeOn(scheduler)
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }

    /**
     * Return the object if available, or throw an exception if not.
     *
     * @return The object instance, if set.
     */
    fun requireObject() : T {
        Preconditions.checkArgument(lazyObject != null, "lazy object was null")
        // The property is a mutable var, so Kotlin cannot smart-cast it after the check.
        return lazyObject!!
    }

    /**
     * Set the object to be held in this holder and emits it to the tasks that are subscribed to [.tasksSubject].
     *
     * @param lazyObject Object to be set.
     */
    fun setObject(lazyObject: T) {
        // A second set is ignored: the first value stays until reset.
        if (this.lazyObject != null) {
            // Once the object is set, it is not changed until the holder is reset.
            return
        }
        this.lazyObject = lazyObject
        if (!tasksSubject.hasComplete()) {
            tasksSubject.onNext(lazyObject)
            // Completing right after emitting keeps the value in the replay buffer. Subscribers
            // that arrive later still get it, then completion.
            tasksSubject.onComplete()
        }
    }

    /**
     * Runs the [Applier] to the object that is being held when and if it is loaded.
     *
     * @param applier A task to be performed.
     */
    @SuppressLint("CheckResult")
    fun runWhenReady(applier: Applier<T>) {
        // Execution is not forced to be posted.
        whenAvailable(applier, false)
    }

    /**
     * Runs [Applier] when the object is available and the forcePostExecution does not override this method.
     *
     * @param applier  A task to be applied on the object.
     * @param forcePostExecution Should the task ignore if object exists.
     */
    @SuppressLint("CheckResult")
    fun whenAvailable(applier: Applier<T>, forcePostExecution: Boolean) {
        // Captured now, so a queued task reports to the handler that was current when it was
        // queued.
        val localErrorHandler = this.errorHandler
        // Direct calls happen only off the UI thread and with no pending subscribers, so they
        // never overtake queued tasks. Everything else is delivered on the main thread.
        if (lazyObject != null && !forcePostExecution && !tasksSubject.hasObservers() && Utils.isNotOnUiThread()) {
            // The object is available and execution does not need to be posted, so the Applier is called directly.
            applier.apply(lazyObject!!)

        } else {
            /*
             Otherwise we are subscribing observer to [.tasksSubject] that will notify us when the object is available
             */
            tasksSubject.firstElement()
                    .subscribeOn(scheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(ResultObserver<T>(applier, localErrorHandler))
        }
    }

    /**
     * Resets this holder into the unloaded state, so that a call to [.setObject] can
     * load a new object.
     */
    fun reset() {
        // Order matters: the old subject is completed before it is replaced. Pending whenAvailable
        // tasks then finish empty without running, and pending objectSingle calls fail. The new
        // subject waits for the next setObject.
        lazyObject = null
        tasksSubject.onComplete()
        tasksSubject = ReplaySubject.create(1)
    }

    /**
     * Interface that will help us define a task that will be executed on the object when it is available.
     *
     * @param T Object that needs to be used in the task.
     */
    interface Applier<T> {
        /**
         * Perform the task on an object.
         *
         * @param lazyObject An object to be used in task.
         */
        fun apply(lazyObject: T)
    }

    /**
     * Observer of tasks on the [.tasksSubject].
     *
     * @param T The type of the available object this observer receives.
     */
    class ResultObserver<T>(private val applier: Applier<T>,
                            private val errorHandler: Consumer<Throwable>?) : DisposableMaybeObserver<T>() {

        /**
         * Applier failures go to the error handler if there is one; otherwise they are rethrown
         * out of onSuccess.
         */
        override fun onSuccess(t: T) {
            try {
                applier.apply(t)
            } catch (applierError: Throwable) {
                if (errorHandler != null) {
                    try {
                        errorHandler.accept(applierError)
                    } catch (errorHandlerThrewError: Throwable) {
                        // Fatal errors such as VirtualMachineError are rethrown. Only ordinary
                        // errors from the handler are logged.
                        Exceptions.throwIfFatal(errorHandlerThrewError)
                        PdfLog.w("PSPDFKit", errorHandlerThrewError,
                                "Custom error handler illegally threw unhandled exception.")
                    }

                } else {
                    throw applierError
                }
            }
        }

        /**
         * The applier is not run on error; the failure is only logged.
         */
        override fun onError(exception: Throwable) {
            PdfLog.e("PSPDFKit", exception, exception.message)
        }

        /**
         * This runs when the subject completes without a value (after reset), so the applier is
         * skipped.
         */
        override fun onComplete() {
            // We don't need that.
        }
    }
}
