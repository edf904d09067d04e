// Stand-in for Google Fit's FitnessOptions: the data types asked for, as a Google sign-in extension.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

public class FitnessOptions implements GoogleSignInOptionsExtension {
    private final List<Scope> scopes = new ArrayList<>();

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return scopes;
    }

    public static class Builder {
        private final FitnessOptions options = new FitnessOptions();

        public Builder addDataType(DataType dataType) {
            return addDataType(dataType, 0);
        }

        /**
         * The access argument is ignored and only the read scope is added; Google Fit's builder
         * adds the write scope for write access.
         */
        public Builder addDataType(DataType dataType, int access) {
            Scope scope = new Scope(dataType.getScope());
            if (!options.scopes.contains(scope)) {
                options.scopes.add(scope);
            }
            return this;
        }

        public FitnessOptions build() {
            return options;
        }
    }
}
