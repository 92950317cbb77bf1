/*
 * Offers a static load method whose body is empty, so calls do nothing.
 */
package com.obnevio.pokeland.gadget;

public class GadgetBootstrap {
  public static void load() {}
}
