/*
 * Static entry point for trace sections: beginSection, endSection and isTracing each fetch the
 * backend through backend(), which creates an AndroidTracer on first use and caches it in a static
 * field. Every call is forwarded, so tracing is active only while the backend reports true.
 */
package tracing;

import kotlin.jvm.internal.Intrinsics;

public final class Tracing {
   public static final Tracing instance = new Tracing();
   private static TraceBackend backend;
   public static final Tracer noOp = new Tracing.NoOpTracer();

   private Tracing() {
   }

   public static final void beginSection(String name) {
      Intrinsics.checkNotNull(name, "name");
      instance.backend().beginSection(name);
   }

   public static final void endSection() {
      instance.backend().endSection();
   }

   // Creates the backend on first use.
   private final TraceBackend backend() {
      // Later calls return the cached backend; only a call that finds the field null creates one.
      TraceBackend current = backend;
      if (current == null) {
         AndroidTracer created;
         synchronized (Tracing.class) {
            created = new AndroidTracer();
            backend = created;
         }
         return created;
      }
      return current;
   }

   public static final boolean isTracing() {
      // With AndroidTracer as the backend, this is always false.
      return instance.backend().isTracing();
   }

   public interface Tracer {
   }

   private static final class NoOpTracer implements Tracer {
      public NoOpTracer() {
      }
   }

   public interface TraceBackend {
      void beginSection(String name);

      void endSection();

      boolean isTracing();
   }
}
