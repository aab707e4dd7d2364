/*
 * Request base that narrows t2.a_2 so that d() is typed as e_2 and getConfig() returns d().b() as
 * a c_2. Its Builder builds the e_2 from the config, passing b the names "data" and "error" when
 * hasData is true or an empty set otherwise. It hands that e_2, with path, method, prefix and id
 * queries, to the superclass builder. The Builder overrides recast inherited fluent calls so that
 * chains keep the Builder type.
 */
package app.request;

import java.util.Arrays;
import java.util.Collections;

import v2.q_2;
import v2.v_2;

import app.json2.c_2;
import app.json2.e_2;

public abstract class ApiRequest extends t2.a_2 {

    protected ApiRequest(final Builder builder) {
        super(builder);
    }

    public final c_2 getConfig() {
        return d().b();
    }

    @Override
    public e_2 d() {
        return (e_2) super.d();
    }

    public static abstract class Builder extends t2.a_2.a_3 {

        protected Builder(final v_2 urlPath,
                          final c_2 config,
                          final String method,
                          final String requestPrefix,
                          final q_2 idQueries,
                          boolean hasData) {
            super(urlPath,
                    method,
                    requestPrefix,
                    new e_2.a_2(config)
                            .b(
                                    hasData ? Arrays.asList("data", "error") : Collections.<String>emptySet())
                            .a(),
                    idQueries);
        }

        public Builder withPath(String path) {
            return (Builder) super.a(path);
        }

        @Override
        public Builder c(String query) {
            return (Builder) super.c(query);
        }

        @Override
        public Builder d(String fragment) {
            return (Builder) super.d(fragment);
        }

    }
}
