/** The game draws as on a phone: real pixels, in Robolectric's native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.cyderel.newarcades1;

import org.robolectric.annotation.GraphicsMode;
