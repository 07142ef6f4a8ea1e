/*
 * Hands out one statement per thread, keyed by the native thread id, or by the Java thread id when
 * that is 0, in a SparseArray of weak references. obtain returns the cached statement for the
 * calling thread after resetting its arguments from the template array values. When nothing is
 * cached, or the cached statement was collected, obtain builds a fresh one through createInstance.
 * reuse skips the lookup when the caller already owns the statement. Access to the map is guarded
 * by synchronizing on it.
 */
package app.dao;

import android.util.SparseArray;

import com.xiaomi.greendao.AbstractDao;

import java.lang.ref.WeakReference;

import obfuscation.text.text.codec.codec.StringCipher;

public abstract class PerThreadCache<T, Q extends BaseStatement<T>> {
    public final AbstractDao<T, ?> dao;
    public final SparseArray<WeakReference<Q>> instances;
    public final String tableName;
    public final String[] values;

    /**
     * Builds a new statement on the calling thread, so that thread becomes its owner and
     * checkThread passes for it.
     */
    public abstract Q createInstance();

    public PerThreadCache(AbstractDao<T, ?> dao, String tableName, String[] initialValues) {
        this.dao = dao;
        this.tableName = tableName;
        this.values = initialValues;
        this.instances = new SparseArray<>();
    }

    public Q reuse(Q statement) {
        if (Thread.currentThread() == statement.ownerThread) {
            // Copies the template arguments over the statement's own, discarding values set by
            // earlier use; the statement's array must be at least as long as the template.
            System.arraycopy(this.values, 0, statement.values, 0, this.values.length);
            return statement;
        }
        return obtain();
    }

    public Q obtain() {
        int tid = android.os.Process.myTid();
        if (tid == 0) {
            // No native thread id available: fall back to the Java thread id.
            long threadId = Thread.currentThread().getId();
            // The Java id must fit in an int to serve as a SparseArray key, so negative or larger
            // ids throw.
            if (threadId < 0 || threadId > Integer.MAX_VALUE) {
                throw new RuntimeException(StringCipher.decode(new byte[]{}, 44) + threadId);
            }
            tid = (int) threadId;
        }
        synchronized (this.instances) {
            WeakReference<Q> reference = this.instances.get(tid);
            Q q = reference != null ? reference.get() : null;
            if (q == null) {
                // Drops entries whose statements were collected before adding a new one, so the
                // map does not keep growing with dead threads.
                purgeCleared();
                q = createInstance();
                this.instances.put(tid, new WeakReference<>(q));
            } else {
                System.arraycopy(this.values, 0, q.values, 0, this.values.length);
            }
            return q;
        }
    }

    public void purgeCleared() {
        synchronized (this.instances) {
            // Iterates from the end so that removing an entry does not shift the ones still to be
            // visited.
            for (int i = this.instances.size() - 1; i >= 0; i--) {
                if (this.instances.valueAt(i).get() == null) {
                    this.instances.remove(this.instances.keyAt(i));
                }
            }
        }
    }
}
