package com.dalranix.second.menred.entity.request;

/**
 * Sets a project's address: the new address and the project (pc.innerid), in the shape of
 * EditProjectNameRequest.
 */
public class EditProjectAddressRequest {
    String address;
    EditProjectNameRequest.PcBean pc;

    public EditProjectAddressRequest(String address, EditProjectNameRequest.PcBean pc) {
        this.address = address;
        this.pc = pc;
    }
}
