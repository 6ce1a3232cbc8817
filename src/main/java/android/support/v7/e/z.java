/*
 * Subclass of aa that also keeps a list of member routes. Given a new descriptor, it looks up each
 * member id through m.a and p.access$2300. It replaces the list only when membership changed, and
 * it merges that change bit with the superclass's result.
 */
package android.support.v7.e;

import java.util.ArrayList;
import java.util.List;

public final class z extends aa {
    private List<aa> b = new ArrayList<>();

    z(y provider, String descriptorId, String uniqueId) {
        super(provider, descriptorId, uniqueId);
    }

    @Override // android.support.v7.e.aa
    final int a(a_2 descriptor) {
        boolean changed = false;
        if (this.a != descriptor) {
            this.a = descriptor;
            if (descriptor != null) {
                List<String> memberIds = descriptor.b();
                List<aa> arrayList = new ArrayList<>();
                // A size difference alone marks a change, and otherwise any resolved route not
                // already in the list does. Ids that resolve to null are dropped but still count
                // in the size check. Example: old list [A,B] and new ids [A,C] with C resolved
                // gives changed true at C.
                changed = memberIds.size() != this.b.size();
                for (String memberId : memberIds) {
                    aa route = m.a.a(p.access$2300(m.a, b(), memberId));
                    if (route != null) {
                        arrayList.add(route);
                        if (!changed && !this.b.contains(route)) {
                            changed = true;
                        }
                    }
                }
                if (changed) {
                    this.b = arrayList;
                }
            }
        }
        // Bit 1 reports a member change and is ORed into super.b's flags. When the descriptor is
        // the same object or null, that bit stays 0.
        return (changed ? 1 : 0) | super.b(descriptor);
    }

    public final List<aa> a() {
        return this.b;
    }

    @Override // android.support.v7.e.aa
    public final String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append('[');
        int size = this.b.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(this.b.get(i));
        }
        sb.append(']');
        return sb.toString();
    }
}
