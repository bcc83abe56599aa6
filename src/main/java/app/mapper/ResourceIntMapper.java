/*
 * Converts an Android resource id into an android.resource URI for the context's own package, or
 * null when the id does not resolve.
 */
package app.mapper;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import coil.request.Options;

public final class ResourceIntMapper implements Mapper {
    private boolean hasResource(int it, Context context) {
        try {
            // An unknown id makes getResourceEntryName throw NotFoundException, which is reported
            // as false.
            return context.getResources().getResourceEntryName(it) != null;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    @Override
    public Object map(Object value, Options mappingContext) {
        return this.toResourceUri(((Number) value).intValue(), mappingContext);
    }

    public Uri toResourceUri(int it, Options context) {
        if (!this.hasResource(it, context.getContext())) return null;
        return Uri.parse("android.resource://" + context.getContext().getPackageName() + "/" + it);
    }
}
