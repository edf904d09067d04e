/*
 * Maps each item of an upstream observable source through a function before passing it downstream.
 * subscribeActual picks one of two inner observers depending on whether the downstream observer is
 * conditional. Both apply the mapper in onNext for normal delivery and in poll when operator
 * fusion is active, and both reject a null mapper result with an error. A mapper exception ends
 * the stream through fail or error instead of being thrown to the caller.
 */
package o;

public final class ObservableMap<T, U> extends UpstreamObservable<T, U>
{
    private Function<? super T, ? extends U> mapper;

    public ObservableMap( final ObservableSource<T> observablesource, final Function<? super T, ? extends U> mapper )
    {
        super( observablesource );
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual( final Observer<? super U> observer )
    {
        // A conditional observer receives tryOnNext calls, letting it report whether each value
        // was accepted.
        if ( observer instanceof ConditionalObserver )
        {
            source.subscribe( new MapConditionalObserver( ( ConditionalObserver ) observer, mapper ) );
            return;
        } else
        {
            source.subscribe( new MapObserver( observer, mapper ) );
            return;
        }
    }

 static final class MapConditionalObserver<T, U> extends BasicFuseableConditionalObserver<T, U>
 {
     private Function<? super T, ? extends U> mapper;

     MapConditionalObserver( final ConditionalObserver<? super U> conditionalobserver, final Function<? super T, ? extends U> mapper )
     {
         super( conditionalobserver );
         this.mapper = mapper;
     }

     @Override
     public final void onNext( final T t )
     {
         if ( done )
         {
             return;
         }
         if ( sourceMode != 0 ) // in fused mode the value is fetched through poll()
         {
             downstream.onNext( null );
             return;
         }
         Object t1;
         try
         {
             t1 = ObjectHelper.requireNonNull( mapper.apply( t ), "The mapper function returned a null value." );
         }
         catch ( Throwable throwable )
         {
             // The value is dropped and the failure goes to fail rather than being rethrown.
             fail( throwable );
             return;
         }
         downstream.onNext( ( U ) t1 );
     }

     @Override
     public final boolean tryOnNext( final T t )
     {
         if ( done )
         {
             return false;
         }
         Object t1;
         try
         {
             t1 = ObjectHelper.requireNonNull( mapper.apply( t ), "The mapper function returned a null value." );
         }
         catch ( Throwable throwable )
         {
             fail( throwable );
             // Returning true tells the caller the item was handled even though mapping failed.
             return true;
         }
         // The downstream's answer is passed back unchanged, so a rejected mapped value counts as
         // rejected here too.
         return downstream.tryOnNext( ( U ) t1 );
     }

     @Override
     public final int requestFusion( final int i )
     {
         // Fusion negotiation is left to the base class's transitiveBoundaryFusion with the
         // requested mode i.
         return transitiveBoundaryFusion( i );
     }

     @Override
     public final U poll()
         throws Exception
     {
         final Object t = queue.poll();
         // Mapping happens lazily as the downstream pulls; an empty queue yields null, which
         // passes straight through without calling the mapper.
         return t != null ? ObjectHelper.requireNonNull( mapper.apply( ( T )t ), "The mapper function returned a null value." ) : null;
     }
 }

    /**
     * Plain-observer variant, matching the conditional one except that mapper failures go to error
     * and there is no tryOnNext.
     */
    public static final class MapObserver<T, U> extends BasicFuseableObserver<T, U>
    {
        private Function<? super T, ? extends U> mapper;

        public MapObserver( final Observer<? super U> observer, final Function<? super T, ? extends U> mapper )
        {
            super( observer );
            this.mapper = mapper;
        }

        @Override
        public final void onNext( final T t )
        {
            if ( done )
            {
                return;
            }
            if ( sourceMode != 0 ) // in fused mode the value is fetched through poll()
            {
                downstream.onNext( null );
                return;
            }
            Object t1;
            try
            {
                t1 = ObjectHelper.requireNonNull( mapper.apply( t ), "The mapper function returned a null value." );
            }
            catch ( Throwable throwable )
            {
                // The value is dropped and the failure goes to error instead of being rethrown.
                error( throwable );
                return;
            }
            downstream.onNext( ( U ) t1 );
        }

        @Override
        public final int requestFusion( final int i )
        {
            return transitiveBoundaryFusion( i );
        }

        @Override
        public final U poll()
            throws Exception
        {
            final Object t = queue.poll();
            // As in the conditional variant, mapping runs only when a queued value exists, and a
            // null mapper result fails here.
            return t != null ? ObjectHelper.requireNonNull( mapper.apply( ( T )t ), "The mapper function returned a null value." ) : null;
        }
    }
}
