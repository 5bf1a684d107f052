/*
 * Pairs a block of output bytes with the output ID it was queued under.
 */
package jpos.services;

class AsyncDataStructure
{
 byte Data[];
 int OutputID;

 public AsyncDataStructure(byte[] data,int outputID)
 {
 Data = data;
 OutputID = outputID;
 }
}
