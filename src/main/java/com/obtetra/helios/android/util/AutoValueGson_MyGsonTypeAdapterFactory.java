/*
 * Supplies Gson with type adapters for the app's model classes by matching the requested type's
 * raw class against a fixed list and delegating to that model's static typeAdapter method. Gson
 * calls create when it needs an adapter for a type. The first listed class that the raw type is,
 * or extends, decides the adapter, and the Gson instance passed in is handed on to the chosen
 * model's method. An unmatched type yields null, so Gson falls back to its other factories.
 */
package com.obtetra.helios.android.util;

import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.AlarmActivityLog;
import com.obtetra.helios.android.data.model.Alarms;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.ConnectionStatus;
import com.obtetra.helios.android.data.model.Contact;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.FirmwareUpgradeStatus;
import com.obtetra.helios.android.data.model.GatewayEntity;
import com.obtetra.helios.android.data.model.GatewayEntityWrapper;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.PackageSubscription;
import com.obtetra.helios.android.data.model.PoePort;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.data.model.PoeSwitch;
import com.obtetra.helios.android.data.model.PoeSwitches;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.Reviewer;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.SnapshotUrlResponse;
import com.obtetra.helios.android.data.model.StreamDetails;
import com.obtetra.helios.android.data.model.Subscriber;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.data.model.User;
import com.obtetra.helios.android.data.model.ptz.PtzPresets;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public final class AutoValueGson_MyGsonTypeAdapterFactory extends MyGsonTypeAdapterFactory {
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Generic arguments are dropped here, so a TypeToken for List<Camera> has the raw type List,
    // matches none of the checks below and falls through to null.
    Class<? super T> rawType = type.getRawType();
    // isAssignableFrom also accepts subclasses, so an instance whose runtime class extends Alarm
    // is still handled by Alarm's adapter; the checks run in order and the first match returns.
    if (Alarm.class.isAssignableFrom(rawType)) {
      // The unchecked cast lets the model-specific adapter satisfy the generic return type; the
      // check above ties T to Alarm.
      return (TypeAdapter<T>) Alarm.typeAdapter(gson);
    }
    if (AlarmActivityLog.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) AlarmActivityLog.typeAdapter(gson);
    }
    if (Alarms.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Alarms.typeAdapter(gson);
    }
    if (Camera.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Camera.typeAdapter(gson);
    }
    if (ConnectionStatus.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ConnectionStatus.typeAdapter(gson);
    }
    if (Contact.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Contact.typeAdapter(gson);
    }
    if (Device.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Device.typeAdapter(gson);
    }
    if (FirmwareUpgradeStatus.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) FirmwareUpgradeStatus.typeAdapter(gson);
    }
    if (GatewayEntity.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) GatewayEntity.typeAdapter(gson);
    }
    if (GatewayEntityWrapper.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) GatewayEntityWrapper.typeAdapter(gson);
    }
    if (Organization.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Organization.typeAdapter(gson);
    }
    if (PackageSubscription.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PackageSubscription.typeAdapter(gson);
    }
    if (PoePort.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PoePort.typeAdapter(gson);
    }
    if (PoePorts.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PoePorts.typeAdapter(gson);
    }
    if (PoeSwitch.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PoeSwitch.typeAdapter(gson);
    }
    if (PoeSwitches.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PoeSwitches.typeAdapter(gson);
    }
    if (Profile.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Profile.typeAdapter(gson);
    }
    // PtzPresets comes from the ptz subpackage but is matched and delegated the same way as the
    // other models.
    if (PtzPresets.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PtzPresets.typeAdapter(gson);
    }
    if (Reviewer.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Reviewer.typeAdapter(gson);
    }
    if (Site.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Site.typeAdapter(gson);
    }
    if (SnapshotUrlResponse.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SnapshotUrlResponse.typeAdapter(gson);
    }
    if (StreamDetails.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) StreamDetails.typeAdapter(gson);
    }
    if (Subscriber.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Subscriber.typeAdapter(gson);
    }
    if (Tenant.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Tenant.typeAdapter(gson);
    }
    if (User.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) User.typeAdatper(gson);
    }
    // Returning null rather than throwing is how a Gson factory declines a type: Gson then asks
    // the next registered factory, so strings, primitives and collections keep their built-in
    // handling.
    return null;
  }

}
