// Part of the small Volley replacement (see Request): requests run on a few worker threads through
// the HttpStack, and replies and errors are delivered on the main looper unless cancelled.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.HttpStack;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private static final int THREADS = 4;

    private final HttpStack mStack;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> mCurrent = new HashSet<Request<?>>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "volley-worker");
            t.setDaemon(true);
            return t;
        }
    });

    public RequestQueue(HttpStack stack) {
        mStack = stack;
    }

    public <T> Request<T> add(final Request<T> request) {
        synchronized (mCurrent) {
            mCurrent.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private <T> void perform(final Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        T result = null;
        VolleyError error = null;
        try {
            NetworkResponse response = mStack.performRequest(request);
            if (response.statusCode < 200 || response.statusCode > 299) {
                error = new VolleyError(response);
            } else {
                result = request.parseNetworkResponse(response);
            }
        } catch (VolleyError e) {
            error = e;
        } catch (Exception e) {
            error = new VolleyError(e);
        }
        final T delivered = result;
        final VolleyError failed = error;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (failed != null) {
                    request.deliverError(failed);
                } else {
                    request.deliverResponse(delivered);
                }
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (mCurrent) {
            mCurrent.remove(request);
        }
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (mCurrent) {
            for (Request<?> request : mCurrent) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag() == tag;
            }
        });
    }
}
