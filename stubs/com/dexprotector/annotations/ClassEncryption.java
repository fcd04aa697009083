// Stand-in for the packer's marker: a bare annotation. Nothing is encrypted or decoded.
package com.dexprotector.annotations;

public @interface ClassEncryption {
}
