/*
 * Builds the HTTP POST for Spring HTTP invoker remote calls, adding the caller's locale, gzip
 * acceptance and the current thread's trace info as headers. The inherited createHttpPost is
 * overridden without calling super, so this body alone decides the request headers. The trace
 * header is sent only when ThreadLocalTraceInfoHolder was set on the thread making the call.
 */
package com.obvoza.util.spring;

import com.obvoza.util.ThreadLocalTraceInfoHolder;
import com.obvoza.util.TraceInfo;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContext;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.remoting.httpinvoker.HttpComponentsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.util.StringUtils;

public class LoggingCommonsHttpInvokerRequestExecutor extends HttpComponentsHttpInvokerRequestExecutor {

    private static final Logger logger = LoggerFactory.getLogger(LoggingCommonsHttpInvokerRequestExecutor.class);

    public LoggingCommonsHttpInvokerRequestExecutor( HttpClient httpClient ) {
        super(httpClient);
    }

    @Override
    protected HttpPost createHttpPost( HttpInvokerClientConfiguration config ) throws IOException {
        HttpPost postMethod = new HttpPost(config.getServiceUrl());
        LocaleContext locale = LocaleContextHolder.getLocaleContext();
        if (locale != null) {
            // The Accept-Language header is left out when no LocaleContext is bound to the calling
            // thread.
            postMethod.addHeader("Accept-Language", StringUtils.toLanguageTag(locale.getLocale()));
        }
        if (isAcceptGzipEncoding()) {
            postMethod.addHeader("Accept-Encoding", "gzip");
        }

        // Read on the thread that makes the remote call, so trace info set on another thread is
        // not seen; the header value is the TraceInfo's toString result.
        TraceInfo        traceInfo      = ThreadLocalTraceInfoHolder.get();
        if( traceInfo != null ) {
            logger.debug( "Setting header X_TORVETO_TRACE_INFO to "+traceInfo.toString() );
            postMethod.addHeader(  "X_TORVETO_TRACE_INFO", traceInfo.toString() );
        } else {
            logger.debug( "TraceInfo not set" );
        }

        return postMethod;
    }
}
