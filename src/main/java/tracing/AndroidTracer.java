/*
 * Android trace backend whose begin and end calls reach android.os.Trace only while isTracing is
 * true.
 */
package tracing;

import android.os.Trace;

import kotlin.jvm.internal.Intrinsics;

public final class AndroidTracer implements Tracing.TraceBackend {
   @Override
   public void beginSection(String name) {
      Intrinsics.checkNotNull(name, "name");
      if (this.isTracing()) {
         Trace.beginSection(name);
      }

   }

   @Override
   public void endSection() {
      if (this.isTracing()) {
         Trace.endSection();
      }

   }

   @Override
   public boolean isTracing() {
      // A constant false, so beginSection and endSection never call android.os.Trace.
      return false;
   }
}
