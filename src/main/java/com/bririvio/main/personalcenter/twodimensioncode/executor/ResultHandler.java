package com.bririvio.main.personalcenter.twodimensioncode.executor;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * Wraps the parsed result of barcode decoding for display.
 */
public class ResultHandler {

  private ParsedResult result;

  public ResultHandler(ParsedResult result) {
    this.result = result;
  }

  // Display strings
  
  public CharSequence getDisplayContents() {
    return result.getDisplayResult().replace("\r", "");
  }
  
  public final ParsedResultType getType() {
    return result.getType();
  }
}
