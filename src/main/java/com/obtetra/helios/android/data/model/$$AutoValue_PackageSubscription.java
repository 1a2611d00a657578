/*
 * Holds one subscription record as sixteen final values, thirteen strings and three booleans,
 * which are set once through the package-private constructor. The constructor rejects a null id,
 * startDate or endDate and accepts null for every other string. The nested Builder collects the
 * same values through chained setters. Its build() checks that the three required strings and all
 * three booleans were set, then passes them to AutoValue_PackageSubscription in the order of this
 * class's constructor parameters. Accessors carry capitalised Gson SerializedName keys, and
 * equals, hashCode and toString cover all sixteen values.
 */
package com.obtetra.helios.android.data.model;

/**
 * Abstract, so the concrete AutoValue_PackageSubscription is what build() instantiates; other code
 * reads the values only through the accessors below.
 */
abstract class $$AutoValue_PackageSubscription extends PackageSubscription {

    //~ Fields -----------------------------------------------------------------------------------------------------------

    private final java.lang.String id;

    /**
     * Required like id and endDate: the constructor throws NullPointerException when it is null,
     * so equals and hashCode can call its methods without a null check.
     */
    private final java.lang.String startDate;

    private final java.lang.String endDate;

    /**
     * Optional, like every string below except the three required ones; null is stored as given
     * and equals treats it as equal only to another null.
     */
    private final java.lang.String billingCycleId;

    private final java.lang.String servicePackageId;

    private final java.lang.String tenantId;

    private final java.lang.String siteId;

    private final java.lang.String delearId;

    /**
     * Primitive, so it always holds true or false here; the Builder keeps a boxed Boolean instead
     * so it can tell that no value was set.
     */
    private final boolean remoteHealthMonitoringEnabled;

    private final boolean remoteSecurityhMonitoringEnabled;

    /**
     * Term values are kept as plain strings and never parsed, so whatever text the caller supplies
     * is stored unchanged.
     */
    private final java.lang.String termLength;

    private final java.lang.String termStartDate;

    private final java.lang.String termEndDate;

    private final java.lang.String suspendDate;

    /**
     * A free string rather than a fixed set of values; equals compares it with String.equals, so
     * two states that differ only in letter case make the subscriptions unequal.
     */
    private final java.lang.String state;

    /**
     * Third required boolean; build() refuses to run when setIsAutoRenewable was never called.
     */
    private final boolean isAutoRenewable;

    //~ Constructors -----------------------------------------------------------------------------------------------------

    $$AutoValue_PackageSubscription(java.lang.String id, java.lang.String startDate,
        java.lang.String endDate, java.lang.String billingCycleId, java.lang.String servicePackageId,
        java.lang.String tenantId, java.lang.String siteId, java.lang.String delearId,
        boolean remoteHealthMonitoringEnabled, boolean remoteSecurityhMonitoringEnabled,
        java.lang.String termLength, java.lang.String termStartDate, java.lang.String termEndDate,
        java.lang.String suspendDate, java.lang.String state, boolean isAutoRenewable) {
        // Each required value is checked before its field is assigned, so the first null among id,
        // startDate and endDate throws and is the only one named in the message.
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (startDate == null) {
            throw new NullPointerException("Null startDate");
        }
        this.startDate = startDate;
        if (endDate == null) {
            throw new NullPointerException("Null endDate");
        }
        this.endDate = endDate;
        // From here on nothing is checked: the optional strings may be null, and the booleans are
        // primitives that cannot be.
        this.billingCycleId = billingCycleId;
        this.servicePackageId = servicePackageId;
        this.tenantId = tenantId;
        this.siteId = siteId;
        this.delearId = delearId;
        this.remoteHealthMonitoringEnabled = remoteHealthMonitoringEnabled;
        this.remoteSecurityhMonitoringEnabled = remoteSecurityhMonitoringEnabled;
        this.termLength = termLength;
        this.termStartDate = termStartDate;
        this.termEndDate = termEndDate;
        this.suspendDate = suspendDate;
        this.state = state;
        this.isAutoRenewable = isAutoRenewable;
    }

    //~ Methods ----------------------------------------------------------------------------------------------------------

    @com.google.gson.annotations.SerializedName("Id")
    @Override
    public java.lang.String id() {
        return id;
    }

    /**
     * Each accessor carries a Gson SerializedName holding its capitalised JSON key, for example
     * "StartDate" for startDate().
     */
    @com.google.gson.annotations.SerializedName("StartDate")
    @Override
    public java.lang.String startDate() {
        return startDate;
    }

    @com.google.gson.annotations.SerializedName("EndDate")
    @Override
    public java.lang.String endDate() {
        return endDate;
    }

    @com.google.gson.annotations.SerializedName("BillingCycleId")
    @Override
    public java.lang.String billingCycleId() {
        return billingCycleId;
    }

    @com.google.gson.annotations.SerializedName("ServicePackageId")
    @Override
    public java.lang.String servicePackageId() {
        return servicePackageId;
    }

    @com.google.gson.annotations.SerializedName("TenantId")
    @Override
    public java.lang.String tenantId() {
        return tenantId;
    }

    @com.google.gson.annotations.SerializedName("SiteId")
    @Override
    public java.lang.String siteId() {
        return siteId;
    }

    @com.google.gson.annotations.SerializedName("DelearId")
    @Override
    public java.lang.String delearId() {
        return delearId;
    }

    /**
     * Boolean accessors return primitives, so callers never receive null from them.
     */
    @com.google.gson.annotations.SerializedName("RemoteHealthMonitoringEnabled")
    @Override
    public boolean remoteHealthMonitoringEnabled() {
        return remoteHealthMonitoringEnabled;
    }

    /**
     * The JSON key uses exactly the same spelling as the accessor, so JSON input and output must
     * use "RemoteSecurityhMonitoringEnabled" as written.
     */
    @com.google.gson.annotations.SerializedName("RemoteSecurityhMonitoringEnabled")
    @Override
    public boolean remoteSecurityhMonitoringEnabled() {
        return remoteSecurityhMonitoringEnabled;
    }

    @com.google.gson.annotations.SerializedName("TermLength")
    @Override
    public java.lang.String termLength() {
        return termLength;
    }

    @com.google.gson.annotations.SerializedName("TermStartDate")
    @Override
    public java.lang.String termStartDate() {
        return termStartDate;
    }

    @com.google.gson.annotations.SerializedName("TermEndDate")
    @Override
    public java.lang.String termEndDate() {
        return termEndDate;
    }

    @com.google.gson.annotations.SerializedName("SuspendDate")
    @Override
    public java.lang.String suspendDate() {
        return suspendDate;
    }

    @com.google.gson.annotations.SerializedName("State")
    @Override
    public java.lang.String state() {
        return state;
    }

    @com.google.gson.annotations.SerializedName("IsAutoRenewable")
    @Override
    public boolean isAutoRenewable() {
        return isAutoRenewable;
    }

    @Override
    public java.lang.String toString() {
        // Lists every value in declaration order; a null optional string prints as the word null,
        // for example "billingCycleId=null".
        return "PackageSubscription{"
            + "id=" + id + ", "
            + "startDate=" + startDate + ", "
            + "endDate=" + endDate + ", "
            + "billingCycleId=" + billingCycleId + ", "
            + "servicePackageId=" + servicePackageId + ", "
            + "tenantId=" + tenantId + ", "
            + "siteId=" + siteId + ", "
            + "delearId=" + delearId + ", "
            + "remoteHealthMonitoringEnabled=" + remoteHealthMonitoringEnabled + ", "
            + "remoteSecurityhMonitoringEnabled=" + remoteSecurityhMonitoringEnabled + ", "
            + "termLength=" + termLength + ", "
            + "termStartDate=" + termStartDate + ", "
            + "termEndDate=" + termEndDate + ", "
            + "suspendDate=" + suspendDate + ", "
            + "state=" + state + ", "
            + "isAutoRenewable=" + isAutoRenewable
            + "}";
    }

    @Override
    public boolean equals(java.lang.Object o) {
        // The same object returns true before any value is read.
        if (o == this) {
            return true;
        }
        // Accepts any PackageSubscription, not only this class, and reads the other side through
        // its accessors, so instances of other subclasses are also compared by value.
        if (o instanceof PackageSubscription) {
            PackageSubscription that = (PackageSubscription) o;
            // The three required strings are compared with equals directly, because the
            // constructor keeps them non-null. An optional string matches when both sides are null
            // or String.equals holds. Booleans use ==.
            return (this.id.equals(that.id()))
                && (this.startDate.equals(that.startDate()))
                && (this.endDate.equals(that.endDate()))
                && ((this.billingCycleId == null) ? (that.billingCycleId() == null) : this.billingCycleId.equals(that.billingCycleId()))
                && ((this.servicePackageId == null) ? (that.servicePackageId() == null) : this.servicePackageId.equals(that.servicePackageId()))
                && ((this.tenantId == null) ? (that.tenantId() == null) : this.tenantId.equals(that.tenantId()))
                && ((this.siteId == null) ? (that.siteId() == null) : this.siteId.equals(that.siteId()))
                && ((this.delearId == null) ? (that.delearId() == null) : this.delearId.equals(that.delearId()))
                && ((this.remoteHealthMonitoringEnabled) == (that.remoteHealthMonitoringEnabled()))
                && ((this.remoteSecurityhMonitoringEnabled) == (that.remoteSecurityhMonitoringEnabled()))
                && ((this.termLength == null) ? (that.termLength() == null) : this.termLength.equals(that.termLength()))
                && ((this.termStartDate == null) ? (that.termStartDate() == null) : this.termStartDate.equals(that.termStartDate()))
                && ((this.termEndDate == null) ? (that.termEndDate() == null) : this.termEndDate.equals(that.termEndDate()))
                && ((this.suspendDate == null) ? (that.suspendDate() == null) : this.suspendDate.equals(that.suspendDate()))
                && ((this.state == null) ? (that.state() == null) : this.state.equals(that.state()))
                && ((this.isAutoRenewable) == (that.isAutoRenewable()));
        }
        // Null and objects of any other type are unequal.
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each value in declaration order multiplies by 1000003 and XORs in
        // that value's hash; int overflow wraps silently. A null value adds 0, and booleans add
        // 1231 or 1237 as Boolean.hashCode does. Hashing the same sixteen values that equals
        // compares keeps equal objects at equal hashes.
        int h = 1;
        h *= 1000003;
        // id, startDate and endDate need no null guard because the constructor rejects null for
        // them.
        h ^= id.hashCode();
        h *= 1000003;
        h ^= startDate.hashCode();
        h *= 1000003;
        h ^= endDate.hashCode();
        h *= 1000003;
        h ^= (billingCycleId == null) ? 0 : this.billingCycleId.hashCode();
        h *= 1000003;
        h ^= (servicePackageId == null) ? 0 : this.servicePackageId.hashCode();
        h *= 1000003;
        h ^= (tenantId == null) ? 0 : this.tenantId.hashCode();
        h *= 1000003;
        h ^= (siteId == null) ? 0 : this.siteId.hashCode();
        h *= 1000003;
        h ^= (delearId == null) ? 0 : this.delearId.hashCode();
        h *= 1000003;
        // 1231 for true and 1237 for false, so two subscriptions that differ only in this flag
        // already diverge at this step.
        h ^= remoteHealthMonitoringEnabled ? 1231 : 1237;
        h *= 1000003;
        h ^= remoteSecurityhMonitoringEnabled ? 1231 : 1237;
        h *= 1000003;
        h ^= (termLength == null) ? 0 : this.termLength.hashCode();
        h *= 1000003;
        h ^= (termStartDate == null) ? 0 : this.termStartDate.hashCode();
        h *= 1000003;
        h ^= (termEndDate == null) ? 0 : this.termEndDate.hashCode();
        h *= 1000003;
        h ^= (suspendDate == null) ? 0 : this.suspendDate.hashCode();
        h *= 1000003;
        h ^= (state == null) ? 0 : this.state.hashCode();
        h *= 1000003;
        h ^= isAutoRenewable ? 1231 : 1237;
        return h;
    }

    //~ Inner Classes ----------------------------------------------------------------------------------------------------

    static final class Builder extends PackageSubscription.Builder {

        //~ Fields -----------------------------------------------------------------------------------------------------

        private java.lang.String id;

        private java.lang.String startDate;

        private java.lang.String endDate;

        private java.lang.String billingCycleId;

        private java.lang.String servicePackageId;

        private java.lang.String tenantId;

        private java.lang.String siteId;

        private java.lang.String delearId;

        /**
         * Boxed so that null means the setter was never called, which build() reports; the
         * primitive setter always stores a non-null value.
         */
        private java.lang.Boolean remoteHealthMonitoringEnabled;

        private java.lang.Boolean remoteSecurityhMonitoringEnabled;

        private java.lang.String termLength;

        private java.lang.String termStartDate;

        private java.lang.String termEndDate;

        private java.lang.String suspendDate;

        private java.lang.String state;

        private java.lang.Boolean isAutoRenewable;

        //~ Methods ----------------------------------------------------------------------------------------------------

        @Override
        public PackageSubscription.Builder setId(java.lang.String id) {
            // Rejects null at once rather than waiting for build(), so the exception is raised
            // where the bad value was passed.
            if (id == null) {
                throw new NullPointerException("Null id");
            }
            this.id = id;
            return this;
        }

        @Override
        public PackageSubscription.Builder setStartDate(java.lang.String startDate) {
            if (startDate == null) {
                throw new NullPointerException("Null startDate");
            }
            this.startDate = startDate;
            return this;
        }

        @Override
        public PackageSubscription.Builder setEndDate(java.lang.String endDate) {
            if (endDate == null) {
                throw new NullPointerException("Null endDate");
            }
            this.endDate = endDate;
            return this;
        }

        /**
         * Optional setters store whatever they receive, including null, and return this so calls
         * can be chained.
         */
        @Override
        public PackageSubscription.Builder setBillingCycleId(java.lang.String billingCycleId) {
            this.billingCycleId = billingCycleId;
            return this;
        }

        @Override
        public PackageSubscription.Builder setServicePackageId(java.lang.String servicePackageId) {
            this.servicePackageId = servicePackageId;
            return this;
        }

        @Override
        public PackageSubscription.Builder setTenantId(java.lang.String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        @Override
        public PackageSubscription.Builder setSiteId(java.lang.String siteId) {
            this.siteId = siteId;
            return this;
        }

        @Override
        public PackageSubscription.Builder setDelearId(java.lang.String delearId) {
            this.delearId = delearId;
            return this;
        }

        @Override
        public PackageSubscription.Builder setRemoteHealthMonitoringEnabled(boolean remoteHealthMonitoringEnabled) {
            // Autoboxing turns the primitive into a non-null Boolean, which marks this flag as set
            // for build().
            this.remoteHealthMonitoringEnabled = remoteHealthMonitoringEnabled;
            return this;
        }

        @Override
        public PackageSubscription.Builder setRemoteSecurityhMonitoringEnabled(boolean remoteSecurityhMonitoringEnabled) {
            this.remoteSecurityhMonitoringEnabled = remoteSecurityhMonitoringEnabled;
            return this;
        }

        @Override
        public PackageSubscription.Builder setTermLength(java.lang.String termLength) {
            this.termLength = termLength;
            return this;
        }

        @Override
        public PackageSubscription.Builder setTermStartDate(java.lang.String termStartDate) {
            this.termStartDate = termStartDate;
            return this;
        }

        @Override
        public PackageSubscription.Builder setTermEndDate(java.lang.String termEndDate) {
            this.termEndDate = termEndDate;
            return this;
        }

        @Override
        public PackageSubscription.Builder setSuspendDate(java.lang.String suspendDate) {
            this.suspendDate = suspendDate;
            return this;
        }

        @Override
        public PackageSubscription.Builder setState(java.lang.String state) {
            this.state = state;
            return this;
        }

        @Override
        public PackageSubscription.Builder setIsAutoRenewable(boolean isAutoRenewable) {
            this.isAutoRenewable = isAutoRenewable;
            return this;
        }

        @Override
        public PackageSubscription build() {
            // Collects the name of every unset required value, each with a leading space, so all
            // of them are reported together. For example, with only id set, the message is
            // "Missing required properties: startDate endDate remoteHealthMonitoringEnabled
            // remoteSecurityhMonitoringEnabled isAutoRenewable".
            String missing = "";
            if (this.id == null) {
                missing += " id";
            }
            if (this.startDate == null) {
                missing += " startDate";
            }
            if (this.endDate == null) {
                missing += " endDate";
            }
            if (this.remoteHealthMonitoringEnabled == null) {
                missing += " remoteHealthMonitoringEnabled";
            }
            if (this.remoteSecurityhMonitoringEnabled == null) {
                missing += " remoteSecurityhMonitoringEnabled";
            }
            if (this.isAutoRenewable == null) {
                missing += " isAutoRenewable";
            }
            // Only an empty string means nothing is missing.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Arguments follow the constructor's parameter order. The Boolean fields unbox here
            // without risk, because the checks above ruled out null. Calling build() again returns
            // another instance holding the same values.
            return new AutoValue_PackageSubscription(
                this.id,
                this.startDate,
                this.endDate,
                this.billingCycleId,
                this.servicePackageId,
                this.tenantId,
                this.siteId,
                this.delearId,
                this.remoteHealthMonitoringEnabled,
                this.remoteSecurityhMonitoringEnabled,
                this.termLength,
                this.termStartDate,
                this.termEndDate,
                this.suspendDate,
                this.state,
                this.isAutoRenewable);
        }
    }
}
