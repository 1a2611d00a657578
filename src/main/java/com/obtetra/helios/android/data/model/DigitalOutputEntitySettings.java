/*
 * Maps digital output settings found under the JSON key digital_output. Each setting carries its
 * current value (val), its default (def) and an id, and the pulse duration also carries min and
 * max bounds. The gateway entity id travels with the object but stays out of the JSON.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

public class DigitalOutputEntitySettings {
  @SerializedName("digital_output")
  public DigitalOutput digitalOutput;
  /**
   * Marked transient, so Gson neither reads nor writes it; set it through setGatewayEntityId after
   * parsing.
   */
  private transient String gatewayEntityId;

  public String getGatwwayEntityId() { return gatewayEntityId; }
  public void setGatewayEntityId(String gatewayEntityId) { this.gatewayEntityId = gatewayEntityId; }

  public class DigitalOutput {
    @SerializedName("outputModeIsHold")
    public OutputModeIsHold outputMode;
    @SerializedName("circuitStateNormallyClosed")
    public CircuitStateNormallyClosed circuitStateNormallyClosed;
    @SerializedName("pulseDurationMs")
    public PulseDurationMs pulseDurationMs;
  }

  public class OutputModeIsHold {
    @SerializedName("def")
    public boolean def;
    /**
     * The current value from key val is stored under the field name holdOrPulse.
     */
    @SerializedName("val")
    public boolean holdOrPulse;
    @SerializedName("id")
    public String id;
  }

  public class CircuitStateNormallyClosed {
    @SerializedName("val")
    public boolean val;
    @SerializedName("def")
    public boolean def;
    @SerializedName("id")
    public String id;
  }

  /**
   * Plain ints read as given; nothing here checks that val lies between min and max.
   */
  public class PulseDurationMs {
    @SerializedName("val")
    public int val;
    @SerializedName("min")
    public int min;
    @SerializedName("max")
    public int max;
    @SerializedName("def")
    public int def;
    @SerializedName("id")
    public String id;
  }
}
